/*
 * Shows an image announcement: on creation it decodes a PNG named by the name field from the app's
 * external files directory, sizes the window from the screen size and the image's aspect ratio,
 * and puts the bitmap in the layout. The layout and view ids are looked up by resource name at
 * runtime. setName, and setDialogInfo for the click behavior, must be called before the dialog is
 * first shown, because onCreate builds the file path from the name.
 */
package com.common.common.announcement.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.common.common.utils.Arith;
import com.common.common.utils.CommonUtil;

import java.io.File;

public class AnnouncementImageDialog extends AnnouncementBaseDialog {
    /**
     * Base file name without extension; init appends ".png" and reads it from
     * getExternalFilesDir(null).
     */
    private String name;


    public AnnouncementImageDialog(Context context) {
        super(context);
    }

    public AnnouncementImageDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected AnnouncementImageDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init(getContext());
    }

    private void init(Context context) {
        // Android requires window features to be requested before setContentView adds content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(context.getResources().getIdentifier("layout_announcement_image_dialog", "layout", context.getPackageName()));
        // Back key and outside taps do not close the dialog; only the click view's handler can.
        setCancelable(false);


        File outSide = context.getExternalFilesDir(null);
        File file = new File(outSide, name + ".png");
        //create bitmap from storage
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decoding also fills options.outWidth and outHeight, which give the width-to-height ratio
        // below.
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
        //获取原图宽高比
        float imageRadio = Double.valueOf(Arith.div(options.outWidth, options.outHeight, 2)).floatValue();

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // 获取屏幕宽高
        int width = dm.widthPixels;
        int height = dm.heightPixels;


        // 竖屏时 窗口的高宽
        int portraitHeight = CommonUtil.dip2px(context, 400);
        int portraitWidth = CommonUtil.dip2px(context, 300);
        //背景额外多余的高宽（top和bottom的阴影部分）
        int otherHeight = CommonUtil.dip2px(context, 60.00F);
        //竖屏：宽取屏幕宽*0.83，高按图片宽高比计算
        if (width <= height && width > 0) {
            portraitWidth = (int) (width * 0.83);
            portraitHeight = (int) (portraitWidth / imageRadio) + otherHeight;
        }
        //横屏：高取屏幕高*0.83，宽按图片宽高比计算
        else if (height <= width && height > 0) {
            portraitHeight = (int) (height * 0.83);
            portraitWidth = (int) ((portraitHeight - otherHeight) * imageRadio);
        }
        // Clamping keeps the window within the screen, but a clamped side no longer follows the
        // image ratio.
        portraitWidth = portraitWidth > width ? width : portraitWidth;
        portraitHeight = portraitHeight > height ? height : portraitHeight;
        log("width:" + width +",height:" + height + ",dialogWidth:" + portraitWidth + ",dialogHeight:" + portraitHeight + ",otherHeight:" + otherHeight);
        layoutParams.width = portraitWidth;
        layoutParams.height = portraitHeight;

        layoutParams.dimAmount = 0.8f;

        dialogWindow.setAttributes(layoutParams);
        dialogWindow.setGravity(Gravity.CENTER);

        int announcement_image = context.getResources().getIdentifier("announcement_image", "id", context.getPackageName());
        int announcement_click = context.getResources().getIdentifier("announcement_click", "id", context.getPackageName());
        ImageView image = (ImageView) findViewById(announcement_image);
        image.setImageBitmap(bitmap);
        // The click view hands off to the base class, which acts on the response's click behavior.
        findViewById(announcement_click).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickDismissButton();
            }
        });
    }
}
