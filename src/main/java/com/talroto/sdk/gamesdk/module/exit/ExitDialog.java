/*
 * Shows the exit prompt from a layout looked up by name at runtime: an image, an exit button and a
 * second button that only closes the dialog. onCreate reads the image path and link from the
 * static ExitManager.exitBean, so that bean must be set before the dialog is shown, as ExitManager
 * does on the UI thread. Tapping the image opens its link with an ACTION_VIEW intent. The exit
 * button clears the login flag and then calls the ExitCallBack given to the constructor.
 */
package com.talroto.sdk.gamesdk.module.exit;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talroto.sdk.gamesdk.model.FTGameSDKConstant;
import com.talroto.sdk.gamesdk.model.exit.ExitBean;
import com.talroto.sdk.msdk.utils.AsyncImageLoader;
import com.talroto.sdk.msdk.utils.LayoutUtil;
import com.talroto.sdk.msdk.utils.LogUtil;
import com.talroto.sdk.msdk.utils.app.AppUtils;

public class ExitDialog extends Dialog {
    private RelativeLayout bg;
    private AsyncImageLoader imageLoader;
    private Drawable mImg;
    private String mImgUrl;
    private String mBbsUrl;
    private String mPackageName;
    private String mImgPath;
    private ExitBean mExitBean;
    private Context context;
    private ExitCallBack mCallback;

    public ExitDialog(Context context, ExitCallBack callback) {
        // The theme "sim_MyDialogStyle" is resolved by name in the host app's resources and passed
        // on to the three-argument constructor.
        this(context, LayoutUtil.getIdByName("sim_MyDialogStyle", "style", context), callback);
        this.context = context;
        this.mCallback = callback;
    }


    public ExitDialog(Context context, int theme, ExitCallBack callback) {
        super(context, theme);
        // One loader per dialog, used only in onCreate to fetch the exit image.
        imageLoader = new AsyncImageLoader(context);
        this.context = context;
        this.mCallback = callback;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are found by resource name through LayoutUtil rather than by generated ids, so the
        // layout and every id named here must exist in the host app under exactly these names.
        View view = LayoutUtil.inflate(context, "sim_exit_dialog");
        ImageView exitResImg = view.findViewById(LayoutUtil.getIdByName("sim_img_exit_res", "id", context));
        TextView exitBtn = view.findViewById(LayoutUtil.getIdByName("sim_btn_exit_game", "id", context));
        TextView bbsBtn = view.findViewById(LayoutUtil.getIdByName("sim_btn_enter_bbs", "id", context));
        bg = view.findViewById(LayoutUtil.getIdByName("sim_exit_bg", "id", context));

        //设置按钮文字颜色
        AppUtils.setTextViewColor(context, bbsBtn);

        // If this runs before ExitManager.showExitDialog has set the static bean, mExitBean is
        // null and the next line throws a NullPointerException.
        mExitBean = ExitManager.exitBean;

        mImgPath = mExitBean.getImgPath();
        mImgUrl = mExitBean.getImgUrl();


        if (exitResImg == null) {
            LogUtil.e("exitResImg");
        }

        // A drawable already held in mImg is shown directly; otherwise the image at mImgPath is
        // requested from the loader.
        if (mImg != null && exitResImg != null)
            exitResImg.setImageDrawable(mImg);
        else {
            Bitmap bitmap = imageLoader.loadDrawable(mImgPath, exitResImg, new AsyncImageLoader.ImageCallback() {
                @Override
                public void imageLoaded(Bitmap imageBitmap, ImageView imageView,
                                        String imageUrl) {
                    imageView.setImageBitmap(imageBitmap);
                }
            });
            // A non-null return is applied at once; otherwise the callback above sets the bitmap
            // on the view it is handed once loading finishes.
            if (bitmap != null)
                exitResImg.setImageBitmap(bitmap);
        }


        exitResImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty link makes a tap do nothing, so no intent is started.
                if (mImgUrl.equals("") || mImgUrl == "")
                {
                    return;
                }
                Uri uri = Uri.parse(mImgUrl);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // The context comes from ExitManager, which casts it to Activity, so startActivity
                // needs no new-task flag here.
                context.startActivity(intent);
            }


        });


        exitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog closes first, then isLoginYQSDK is reset so later checks see the user
                // as logged out, and last the callback runs; from ExitManager that callback
                // reports success to the caller's listener.
                dismiss();
                FTGameSDKConstant.isLoginYQSDK = false;
                mCallback.exit();
            }
        });

        // This button only closes the dialog: the callback is not called and the game keeps
        // running.
        bbsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                LogUtil.w("继续游戏");
                dismiss();
            }
        });
        // The content view is set at the end of onCreate, with wrap_content, so the dialog takes
        // the size of the inflated layout.
        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }


    public interface ExitCallBack {
        public void exit();
    }


    /**
     * Back uses Dialog's default handling; ExitManager makes the dialog cancelable, so back closes
     * it without calling the callback.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

}
