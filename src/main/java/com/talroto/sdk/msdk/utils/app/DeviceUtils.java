/*
 * Caches the device's MAC address, IMEI and a derived device ID in files on external storage, so
 * later calls read the stored value instead of querying the device again. Each getter first reads
 * its own key directory through getLocalDevice. When that gives an empty or null result, it
 * fetches a fresh value and writes it back through setLocalDevice. A value is stored at storage
 * root / key directory / manufacturer name, or "Device" when the name is empty. The contents are
 * encoded with encodeCommon on write and decoded with decodeCommon on read. Reads and writes only
 * happen when WRITE_EXTERNAL_STORAGE is granted and storage is mounted; otherwise every getter
 * call fetches a fresh value.
 */
package com.talroto.sdk.msdk.utils.app;

import android.Manifest;
import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.talroto.sdk.msdk.model.init.SDKDataConfig;
import com.talroto.sdk.msdk.module.easypermissions.EasyPermissions;
import com.talroto.sdk.msdk.utils.LogUtil;
import com.talroto.sdk.msdk.utils.SDKUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

public class DeviceUtils {
    /**
     * Each identifier gets its own dot-prefixed directory. The file name inside is the same for
     * all three, so the directory alone keeps the values apart.
     */
    private final String devIDkeyDir = ".opee";
    private final String macIDkeyDir = ".fmawte";
    private final String imeiIDkeyDir = ".imvtw";
    /**
     * encodeKey is used to encode and decode the file contents. devKey is appended to IMEI plus
     * MAC before hashing in getDeviceID.
     */
    private final String encodeKey = "gZiBgReFNN";
    private final String devKey = "wLbbq3oxsr";
    private Context mContext;
    public DeviceUtils(Context context){
        this.mContext = context;
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so both "no permission" ("") and "empty or
     * unreadable file" (null) lead to a fresh lookup and a write-back.
     */
    public String getMac(){
        String local = getLocalDevice(macIDkeyDir);
        String mac = local;
        boolean isMacEmpty = true;
        if(!TextUtils.isEmpty(mac)){
            isMacEmpty = false;
        }
        if(isMacEmpty){
            mac = PhoneUtils.getMacAddress(mContext);
            setLocalDevice(mac,macIDkeyDir);
        }

        LogUtil.noDebug("local:"+local+", getMac === "+mac);
        return mac;
    }

    /**
     * Follows the same read, fall back, write-back sequence as getMac, using the IMEI directory.
     */
    public String getImei() {
        String local = getLocalDevice(imeiIDkeyDir);
        String imei = local;
        boolean isImeiEmpty = true;
        if(!TextUtils.isEmpty(imei)){
            isImeiEmpty = false;
        }
        if(isImeiEmpty){
            imei = PhoneUtils.getIMEI(mContext);
            setLocalDevice(imei, imeiIDkeyDir);
        }
        LogUtil.noDebug("local:"+local+", getImei === "+imei);
        return imei;

    }


    /**
     * Returns the stored ID if there is one; otherwise it derives a new one with getDeviceID and
     * persists it, so the ID stays fixed while the file survives.
     */
    public String getKeyId(){
        String devID;
        String devLoc = getLocalDevice(devIDkeyDir);
        boolean isDevEmpty = true;
        if(!TextUtils.isEmpty(devLoc)){
            isDevEmpty = false;
        }
        if(isDevEmpty){
            devID = getDeviceID();
            setLocalDevice(devID, devIDkeyDir);
        }else{
            devID = devLoc;

        }
        LogUtil.w("local:"+devLoc+", getDeviceID === "+devID);
        return devID;
    }

    /**
     * Without permission this returns "", while getLocalData returns null for a missing or empty
     * file; callers must treat both as empty.
     */
    public String getLocalDevice(String keyDir){
        if(EasyPermissions.hasPermissions(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)){
            LogUtil.w("getLocalDevice hasWRITE_EXTERNAL_STORAGE:true");
            return getLocalData(getDeviceFileName(),keyDir);
        } else {
            LogUtil.w("getLocalDevice hasWRITE_EXTERNAL_STORAGE:false");
        }
        return "";
    }

    /**
     * Without permission nothing is written, so the next getter call computes the value again.
     */
    public void setLocalDevice(String data, String keyDir){
        if(EasyPermissions.hasPermissions(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)){
            LogUtil.w("setLocalDevice hasWRITE_EXTERNAL_STORAGE:true");
            setLocalData(getDeviceFileName(),data,keyDir);
        } else {
            LogUtil.w("setLocalDevice hasWRITE_EXTERNAL_STORAGE:false");
        }
    }

    //获取手机创建文件夹的名字
    private String getDeviceFileName(){
        // The result is used as the file name inside each key directory, not as a directory.
        String mFileName = "Device";
        String manufacturer= PhoneUtils.getManufacturer();
        if(!TextUtils.isEmpty(manufacturer)){
            mFileName = manufacturer;
        }
        return mFileName;
    }

    /**
     * Lines are joined with no separator. An empty file, such as one getFile has just created,
     * yields null instead of decoding an empty string. Unmounted storage also yields null.
     */
    public String getLocalData(String mFileName,String keyDir){
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){//判断SD卡是否存在
            String tempString = null ,result="";
            File file=getFile(mFileName,keyDir);	//获取正确的存储路径
            BufferedReader reader = null;
            try {
                reader = new BufferedReader(new FileReader(file));//读取文件类
                // 一次读入一行，直到读入null为文件结束
                while ((tempString  = reader.readLine()) != null) {
                    // 读取每行的内容
                    result+=tempString;
                }
                // The finally block closes the reader again; closing an already closed reader has
                // no effect.
                if(reader != null){
                    reader.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if(reader != null){
                    try {
                        reader.close();
                    } catch (Exception e1) {
                    }
                }
            }
            if(result.equals("")){
                return null;
            }else{
                return new SDKUtils(mContext).decodeCommon(result, encodeKey);
            }
        }
        return null;
    }

    /**
     * Opening with append false overwrites the file, so each file holds exactly one encoded value.
     * An IOException is printed and not passed to the caller.
     */
    public void setLocalData(String mFileName,String data,String keyDir){
        //判断SD卡是否存在
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
            try{
                File file=getFile(mFileName,keyDir);		//获取正确的存储路径
                FileWriter fileWriter=new FileWriter(file.getAbsolutePath(),false);//覆盖内容写写入文档
                String dataEncode = new SDKUtils(mContext).encodeCommon(data, encodeKey);
                fileWriter.write(dataEncode);
                fileWriter.close();
            }catch(IOException e){
                e.printStackTrace();
            }
        }
    }


    //获取SD卡目录下的存储文件
    private File getFile(String mFileName,String keyDir){
        // Creates an empty file when none exists, so a read of a never-written key leaves an empty
        // file behind. On failure, or when the name is empty, this returns File(""), which makes
        // the caller's reader or writer throw inside its own catch.
        File file = null;
        String path = "";
        if (!TextUtils.isEmpty(mFileName)) {
            try {
                //获取sd卡跟目录下的文件夹路径
                path = getDeviceDir(keyDir) + mFileName;
                file = new File(path);
                if (file.exists() == false) {//如果不存在，则创建新的文件
                    file.createNewFile();
                }
            } catch (Exception e) {
                e.printStackTrace();
                file = new File("");
            }
        }else {
            file = new File(path);
        }
        return file;
    }

    //获取SD卡根目录地址
    private String getSDPath(){
        // File normalises away the trailing separator, so the returned path has none.
        File sdDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator);
        try{
            if(!sdDir.exists()||sdDir.isDirectory()){
                //创建一个文件夹
                sdDir.mkdirs();
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
        return sdDir.getAbsolutePath();
    }

    //获取SD卡所在的目录目录
    private String getDeviceDir(String keyDir){
        // Only one directory level is created under the root. The returned path ends in a
        // separator so the file name can be appended; for a root of /storage/emulated/0 and the
        // fallback name, the device ID file is /storage/emulated/0/.opee/Device.
        File deviceDir=new File(getSDPath()+File.separator+keyDir);
        if (!deviceDir.exists()) {
            deviceDir.mkdir();
        }
        return getSDPath() + File.separator + keyDir + File.separator;
    }


    /**
     * Takes IMEI and MAC from SDKDataConfig rather than from this class's cached getters. A null
     * part becomes the text "null" in the concatenation before MD5.
     */
    public String getDeviceID() {
        String imei = SDKDataConfig.getDeviceIMEI(mContext);
        String mac = SDKDataConfig.getDeviceMac(mContext);
        return SDKUtils.Md5(imei + mac + devKey);
    }

}
