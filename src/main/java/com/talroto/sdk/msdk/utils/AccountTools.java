/*
 * Keeps a list of remembered accounts in a single file in a per-package folder under external
 * storage, and lets callers read it, add or update an entry, remove an entry or delete the whole
 * file. Reads go through getAccountsFromFile, which checks the write-storage permission, joins the
 * file's lines, passes them through SDKUtils.decodeCommon and parses the resulting JSON into
 * UserInfoBean objects. Writes rebuild the whole list as JSON, encoding each password on its own,
 * then pass the full text through encodeCommon and overwrite the file. The file name is fixed, so
 * every caller shares one list.
 */
package com.talroto.sdk.msdk.utils;

import android.Manifest;
import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.talroto.sdk.msdk.model.login.UserInfoBean;
import com.talroto.sdk.msdk.module.easypermissions.EasyPermissions;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AccountTools {

    /**
     * Used only as the suffix of the file name.
     */
    private final  String game_id = "100";

    /**
     * Name of the folder under the external root (the leading dot makes it hidden), and also the
     * second argument to decodeCommon and encodeCommon for the whole file body.
     */
    private final String accountDir = ".com.wk.sdk.datas";
    private final String accountFile = "wk.config";

    /**
     * Works out to "wk.config.100", the only file name that the read, add, delete and clean paths
     * use.
     */
    private  final String sjoysAccountName = accountFile + "." + game_id;
    /**
     * Used for the permission checks and for the SDKUtils calls inside stringToUserList and
     * userListToString, while the other methods use their own context argument.
     */
    private Context mContext;

    public AccountTools(Context context){
        mContext = context;
    }
    /**
     * 返回外部存储路径文件夹
     * @param context
     *            Context
     * @return String
     */
    private String getAccountDir(Context context) {
        // Builds the two folder levels one at a time, parent first, because mkdir creates no
        // missing parents; a failed mkdir is ignored and only shows up later when the file cannot
        // be created.
        String packageName = context.getPackageName();
        File file = new File(getSDPath(context) + File.separator + accountDir); //设置存储路径
        if (!file.exists()) {
            file.mkdir();
        }
        File file_package = new File(getSDPath(context) + File.separator + accountDir + File.separator + packageName); //设置存储路径

        if(!file_package.exists()){
            file_package.mkdir();
        }

        return getSDPath(context) + File.separator + accountDir + File.separator + packageName;
    }

    /**
     * 获取SD卡目录
     * @param context Context
     * @return String
     */
    public String getSDPath(Context context) {
        // Returns null when storage is not mounted; callers join the result straight into a path
        // string.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            File sdDir = new File(Environment.getExternalStorageDirectory()
                    .getAbsolutePath() + "/"); // 获取根目录
            try {
                if (!sdDir.exists() || sdDir.isDirectory()) {
                    sdDir.mkdirs();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The File constructor drops the trailing slash, so callers add File.separator
            // themselves.
            return sdDir.getAbsolutePath();
        } else {
            return null;
        }
    }

    /**
     * The context is ignored; the same fixed name is always returned.
     */
    private String getAccountFileName(Context context) {
        return sjoysAccountName;
    }



    /**
     * 得到帐号文件
     * @param context Context
     * @return File
     */
    public File getAccountFile(Context context, String fileName) {
        // Creates an empty file when it is missing, so callers' later exists() checks are normally
        // true; a failure of createNewFile is only printed.
        File file = new File(getAccountDir(context) + File.separator + fileName);
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file;
    }


    /**
     * 读取Account中的帐号密码
     * @param context Context
     * @return List<UserInfoBean>
     */
    public List<UserInfoBean> getAccountsFromFile(Context context) {
        // Returns null when the permission is missing, and the read below also returns null for an
        // empty file, so callers cannot tell the two cases apart.
        if(EasyPermissions.hasPermissions(this.mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)){
            LogUtil.w("getAccountsFromFile hasWRITE_EXTERNAL_STORAGE:" + true);
            return getAccountsFromFileBase(getAccountFileName(context), context);
        }
        else{
            LogUtil.w("getAccountsFromFile hasWRITE_EXTERNAL_STORAGE:" + false);
            return null;
        }
    }

    /**
     * 读取指定文件Account中的帐号密码
     * @param fileName String
     * @param context Context
     * @return List<UserInfoBean>
     */
    public List<UserInfoBean> getAccountsFromFileBase(String fileName, Context context) {
        File file = getAccountFile(context, fileName);
        // getAccountFile has just created the file if it was missing, so this returns null only
        // when that creation failed.
        if (!file.exists())
            return null;
        String json = "";
        // 读取
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(file));
            String tempString = null;
            while ((tempString = reader.readLine()) != null) {
                // Lines are joined without line breaks, so the stored body is read back as a
                // single line of text.
                json = json + tempString;
            }
            reader.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // 解析
        if (json.equals(""))
            return null;
        List<UserInfoBean> accountList = new ArrayList<UserInfoBean>();
        try{
            // If decoding throws, the empty list above is returned; if the JSON is bad,
            // stringToUserList returns null, and that null is returned.
            String json_ = new SDKUtils(context).decodeCommon(json, accountDir);
            accountList = stringToUserList(json_, fileName);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return accountList;
    }

    /**
     * 存入帐号密码
     * @param context Context
     * @param uinfo uinfo
     */
    public void addAccountToFile(Context context, UserInfoBean uinfo) {
        // 验证文件权限
        if(!EasyPermissions.hasPermissions(this.mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)){
            LogUtil.w("getAccountsFromFile hasWRITE_EXTERNAL_STORAGE:" + false);
            return;
        }
        // Null here means no file, an empty file or unreadable JSON, so the list restarts with
        // only the new account.
        List<UserInfoBean> accountList = getAccountsFromFile(context);
        if (accountList == null) {
            accountList = new ArrayList<UserInfoBean>();
            accountList.add(uinfo);
        } else {
            boolean has_account = false;
            // Every entry with the same uname is updated, not just the first. The stored password
            // is kept when the new one is empty, but vname is always overwritten, even with null.
            for (int i=0; i<accountList.size(); i++) {
                if (accountList.get(i).getUname().equals(uinfo.getUname())){
                    has_account = true;
                    if(!TextUtils.isEmpty(uinfo.getPwd())){
                        accountList.get(i).setPwd(uinfo.getPwd());
                    }
                    accountList.get(i).setVname(uinfo.getVname());
                }
            }

            // New names go to the end, so entries keep the order in which they were first saved.
            if(!has_account)
                accountList.add(uinfo);
        }

        try {
            File file = getAccountFile(context, getAccountFileName(context));
            if (file.exists()) {
                // Append is false, so the file is truncated and the whole list is written again on
                // each save.
                FileWriter writer = new FileWriter(file.getAbsolutePath(), false);
                String json = userListToString(accountList);
                writer.write(new SDKUtils(context).encodeCommon(json, accountDir));
                writer.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 在accounts文件中移除指定的account
     * @param context Context
     */
    public void delAccountFromFile(Context context, String uname) {
        // The list is read before the permission check, but that read checks the permission too
        // and returns null, so without the permission the method returns either way.
        List<UserInfoBean> accountList = getAccountsFromFile(context);
        // 验证文件权限
        if(!EasyPermissions.hasPermissions(this.mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)){
            LogUtil.w("getAccountsFromFile hasWRITE_EXTERNAL_STORAGE:" + false);
            return;
        }
        if (accountList == null)
            return;

        List<UserInfoBean> saveList = new ArrayList<UserInfoBean>();

        for(UserInfoBean userinfo: accountList){
            // Drops every entry whose name matches; a null uname matches none, so all entries are
            // kept.
            if(!userinfo.getUname().equals(uname))
                saveList.add(userinfo);
        }
        try {
            File file = getAccountFile(context, getAccountFileName(context));
            if (file.exists()) {
                String json = userListToString(saveList);
                FileWriter writer = new FileWriter(file.getAbsolutePath(), false);
                writer.write(new SDKUtils(context).encodeCommon(json, accountDir));
                writer.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // 将jsoni信息转为list
    public List<UserInfoBean> stringToUserList(String json, String name) {
        // Expects an object whose "user" array holds objects with uname, vname and pwd keys, and
        // decodes each pwd with the given name as the second argument.
        try{
            JSONObject obj = new JSONObject(json);
            List<UserInfoBean> user_lists = new ArrayList<UserInfoBean>();

            JSONArray array = obj.getJSONArray("user");
            for (int i = 0; i < array.length(); i++) {
                try {
                    JSONObject user_data = array.getJSONObject(i);
                    UserInfoBean user_info = new UserInfoBean();
                    user_info.setUname(user_data.getString("uname"));
                    user_info.setVname(user_data.getString("vname"));
                    // Passwords are encoded with getAccountFileName in userListToString, so the
                    // name given here matches that only when the default file is read.
                    user_info.setPwd(new SDKUtils(this.mContext).decodeCommon(user_data.getString("pwd"), name));
                    user_lists.add(user_info);
                } catch (Exception e) {
                    // 跳过损坏的帐号，保留其余帐号
                    e.printStackTrace();
                }
            }

            return user_lists;

        }catch (Exception e){
            e.printStackTrace();
            // Returned when the text is not a JSON object or has no "user" array; a list of zero
            // entries is still returned as a list.
            return null;
        }


    }

    /**
     * Returns null for a null or empty list and also when any put fails.
     */
    public String userListToString(List<UserInfoBean> user_lists){
        try{
            if(user_lists != null && user_lists.size()>0){
                JSONObject obj = new JSONObject();
                JSONArray array = new JSONArray();
                for (int i=0;i<user_lists.size();i++){
                    JSONObject child = new JSONObject();
                    child.put("uname", user_lists.get(i).getUname());
                    child.put("vname", user_lists.get(i).getVname());
                    child.put("pwd", new SDKUtils(this.mContext).encodeCommon(user_lists.get(i).getPwd(), getAccountFileName(this.mContext)));
                    array.put(child);
                }
                obj.put("user",array);
                return obj.toString();
            }
            return null;

        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 清除Account中的所有account
     * @param context Context
     */
    public void cleanAccountNormal(Context context) {
        // getAccountFile creates the file first if it is missing, so this check is normally true;
        // unlike the other methods, no permission check is made here.
        File file = getAccountFile(context, getAccountFileName(context));
        if (file.exists()) {
            file.delete();
        }
    }

}
