/*
 * Builds the version-check dialogs in code, with no layout resources: a titled message dialog with
 * one or two text buttons, and a download dialog with a horizontal progress bar and two text
 * labels. Both dialogs share a dark rounded background, 20dp padding and a 600dp-wide vertical
 * root layout. The colours in the static fields are read when a dialog is built.
 * createProgressDialog only builds the dialog, and showProgress later finds its views by child
 * index and shows it. That makes the child order in createProgressDialog a contract between the
 * two methods.
 */
package cn.vs.versionchecklib.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.vs.versionchecklib.model.UIData;

import java.util.ArrayList;
import java.util.List;

public class DialogUtils {


    /**
     * These three colours are shared by every dialog. Each setter changes only dialogs built after
     * the call, because the colour is copied into the views at build time.
     */
    private static int titleColor = Color.parseColor("#dddddd");
    private static int contentColor = Color.parseColor("#EEEEEE");
    private static int buttonColor = Color.parseColor("#dddddd");

    public static void setTitleColor(int titleColor) {
        DialogUtils.titleColor = titleColor;
    }

    public static void setContentColor(int contentColor) {
        DialogUtils.contentColor = contentColor;
    }

    public static void setButtonColor(int buttonColor) {
        DialogUtils.buttonColor = buttonColor;
    }

    /**
     * 版本检查弹出的对话框
     */
    public static Dialog createVersionDialog(Activity activity, UIData data, View.OnClickListener dismissListener) {
        // Version dialogs show the cancel button. The given listener goes to the right-hand
        // button, and the cancel button falls back to plain dismissal.
        return createDialog(true, activity, data, dismissListener);
    }

    /**
     * 提示弹窗
     */
    public static Dialog createAlertDialog(Activity activity, String title, String content) {
        // Only the title and content are set here, so the right-hand button falls back to the
        // platform OK label and no cancel button is added.
        UIData data = UIData.create();
        data.setTitle(title);
        data.setContent(content);
        return createDialog(false, activity, data, null);
    }

    private static Dialog createDialog(boolean showCancelBtn, Activity activity, UIData data, View.OnClickListener dismissListener) {
        return createDialog(showCancelBtn, activity, data, null, dismissListener);
    }

    /**
     * 对话框
     *
     * @param showCancelBtn    显示取消按钮
     */
    public static Dialog createDialog(boolean showCancelBtn, Activity activity, UIData data, View.OnClickListener cancelClickListener, View.OnClickListener dismissListener) {


        // 外层背景
        GradientDrawable bg = DrawableUtil.createShape(activity, dip2px(activity, 2), Color.parseColor("#3E444A"));
        // The dialog is created without a title bar, so the root layout below supplies the whole
        // visible frame.
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout rootLayout = new LinearLayout(activity);
        dialog.setContentView(rootLayout);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        int padding = dip2px(activity, 20);
        rootLayout.setPadding(padding, padding, padding, padding);
        // The cast holds because setContentView has already put rootLayout inside the window's
        // FrameLayout content view. Before that call getLayoutParams would return null.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) rootLayout.getLayoutParams();
        // The width is converted from dp to pixels, so at density 2.0 the dialog is 1200px wide.
        lp.width = dip2px(activity, 600);
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        rootLayout.setLayoutParams(lp);
        rootLayout.setBackgroundDrawable(bg);

        /**
         * 标题
         */
        TextView tv = new TextView(activity);
        tv.setText(data.getTitle());
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        tv.setTextColor(titleColor);
        rootLayout.addView(tv);
        // addView has already given the title default LinearLayout params, which are changed here
        // and then reapplied.
        LinearLayout.LayoutParams tvLp = (LinearLayout.LayoutParams) tv.getLayoutParams();
        tvLp.gravity = Gravity.CENTER_VERTICAL;
        tvLp.bottomMargin = (int) dp2px(activity, 20);
        tvLp.leftMargin = dip2px(activity, 10);
        tv.setLayoutParams(tvLp);

        /**
         * 内容
         */
        TextView tvContent = new TextView(activity);
        tvContent.setText(data.getContent());
        tvContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        tvContent.setTextColor(contentColor);
        rootLayout.addView(tvContent);
        LinearLayout.LayoutParams contentLp = (LinearLayout.LayoutParams) tvContent.getLayoutParams();
        contentLp.leftMargin = dip2px(activity, 10);
        contentLp.rightMargin = dip2px(activity, 10);

        /**
         * 按钮
         */
        LinearLayout lrLayout = new LinearLayout(activity);
        lrLayout.setOrientation(LinearLayout.HORIZONTAL);
        // The button row wraps its content, is centred horizontally and sits 30dp below the
        // content text.
        LinearLayout.LayoutParams lrLayoutLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lrLayoutLp.gravity = Gravity.CENTER_HORIZONTAL;
        lrLayoutLp.topMargin = dip2px(activity, 30);
        rootLayout.addView(lrLayout, lrLayoutLp);

        TextView left = new TextView(activity);
        // Without showCancelBtn the left TextView is created but never added to the layout or to
        // the focus list below.
        if (showCancelBtn) {
            left.setTextColor(buttonColor);
            left.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            left.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            left.setPadding(dip2px(activity, 20), dip2px(activity, 10), dip2px(activity, 20), dip2px(activity, 10));
            // A null or empty label falls back to the platform cancel string. Either way the text
            // is upper-cased.
            if (!TextUtils.isEmpty(data.getLeftBtnText())) {
                left.setText(data.getLeftBtnText().toUpperCase());
            } else {
                left.setText(activity.getResources().getString(android.R.string.cancel).toUpperCase());
            }
            lrLayout.addView(left);
            // A supplied cancel listener replaces the default dismiss, so that listener must close
            // the dialog itself if it should close.
            if (cancelClickListener != null) {
                left.setOnClickListener(cancelClickListener);
            } else {
                left.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }
            LinearLayout.LayoutParams leftLp = (LinearLayout.LayoutParams) left.getLayoutParams();
            leftLp.rightMargin = dip2px(activity, 15);

        }

        TextView right = new TextView(activity);

        right.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        right.setPadding(dip2px(activity, 20), dip2px(activity, 10), dip2px(activity, 20), dip2px(activity, 10));
        right.setTextColor(buttonColor);
        right.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        right.setGravity(Gravity.CENTER);
        // The same fallback applies here with the platform OK string.
        if (!TextUtils.isEmpty(data.getRightBtnText())) {
            right.setText(data.getRightBtnText().toUpperCase());
        } else {
            right.setText(activity.getResources().getString(android.R.string.ok).toUpperCase());
        }
        right.setMinWidth(DeviceUtils.dip2px(activity, 100));
        lrLayout.addView(right);
        // As with the cancel button, a supplied listener fully replaces dismissal of the dialog.
        if (dismissListener != null) {
            right.setOnClickListener(dismissListener);
        } else {
            right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }


        // Only buttons that are actually in the layout get the focus highlight.
        List<TextView> textViewList = new ArrayList<>();
        if (showCancelBtn) {
            textViewList.add(left);
        }
        textViewList.add(right);
        setButtonBg(textViewList, activity);
        // This runs after setButtonBg, so the focus listener is already in place to paint the
        // highlight if the right-hand button takes focus.
        right.requestFocus();

        return dialog;
    }

    /**
     * 自定义下载进度对话框
     */
    public static Dialog createProgressDialog(Activity activity, String title) {

        // The children are added in a fixed order: title at index 0, progress bar at index 1 and
        // the label row at index 2. showProgress reads them back by these indices.
        GradientDrawable bg = DrawableUtil.createShape(activity, dip2px(activity, 2), Color.parseColor("#3E444A"));
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout rootLayout = new LinearLayout(activity);
        dialog.setContentView(rootLayout);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        int padding = dip2px(activity, 20);
        rootLayout.setPadding(padding, padding, padding, padding);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) rootLayout.getLayoutParams();
        lp.width = dip2px(activity, 600);
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        rootLayout.setLayoutParams(lp);
        rootLayout.setBackgroundDrawable(bg);

        /**
         * 标题
         */
        TextView tv = new TextView(activity);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        tv.setTextColor(titleColor);
        tv.setText(title);

        rootLayout.addView(tv);

        /**
         * 加载中
         */
        ProgressBar pb = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
        // A maximum of 100 makes the progress value a percentage.
        pb.setMax(100);
        setProgressBarColors(activity, pb, Color.parseColor("#363B40"), Color.parseColor("#4A828D"));
        rootLayout.addView(pb);
        LinearLayout.LayoutParams pbLp = (LinearLayout.LayoutParams) pb.getLayoutParams();
        pbLp.bottomMargin = dip2px(activity, 10);
        pbLp.topMargin = dip2px(activity, 30);
        pbLp.height = dip2px(activity, 5);
        pb.setLayoutParams(pbLp);


        // The label row holds the left label as child 0 and the right-aligned label as child 1.
        // showProgress depends on this order.
        RelativeLayout progressLayout = new RelativeLayout(activity);
        rootLayout.addView(progressLayout);
        LinearLayout.LayoutParams pbLayoutLp = (LinearLayout.LayoutParams) progressLayout.getLayoutParams();
        pbLayoutLp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        pbLayoutLp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        progressLayout.setLayoutParams(pbLayoutLp);
        TextView downloadTv = new TextView(activity);
        downloadTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        downloadTv.setTextColor(contentColor);
        progressLayout.addView(downloadTv);
        TextView downloadProgressTv = new TextView(activity);
        downloadProgressTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        downloadProgressTv.setTextColor(contentColor);
        RelativeLayout.LayoutParams plp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        plp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        progressLayout.addView(downloadProgressTv, plp);
        // The dialog is returned hidden, and the first showProgress call makes it visible.
        return dialog;
    }

    private static void setProgressBarColors(Activity activity, ProgressBar pb, int bgColor, int progressColor) {


        ClipDrawable bg = new ClipDrawable(DrawableUtil.createShape(activity, dip2px(activity, 2), bgColor), Gravity.LEFT, ClipDrawable.HORIZONTAL);
        // A level of 10000 is ClipDrawable's maximum, so the track is drawn at full width. The
        // progress clip gets its level from the ProgressBar: 40 of 100 becomes level 4000, which
        // draws the left 40%.
        bg.setLevel(10000);

        ClipDrawable progress = new ClipDrawable(DrawableUtil.createShape(activity, dip2px(activity, 2), progressColor), Gravity.LEFT, ClipDrawable.HORIZONTAL);

        // The secondary and primary progress layers are the same drawable instance.
        Drawable[] clips = { bg, progress, progress };

        LayerDrawable layerDrawable = new LayerDrawable(clips);
        // ProgressBar finds its layers by these ids, so they must match the slot order in clips.
        layerDrawable.setId(0, android.R.id.background);
        layerDrawable.setId(1, android.R.id.secondaryProgress);
        layerDrawable.setId(2, android.R.id.progress);
        pb.setProgressDrawable(layerDrawable);
    }

    /**
     * 显示进度
     */
    public static void showProgress(Dialog dialog, int progress) {
        // Updates are skipped once the owner activity is destroyed. A dialog with no owner
        // activity is always updated.
        if (dialog.getOwnerActivity() != null && dialog.getOwnerActivity().isDestroyed())
            return;
        // The content view's first child is the root layout from createProgressDialog. A dialog
        // built in any other way would fail the casts below.
        ViewGroup vg = (ViewGroup) ((ViewGroup) dialog.getWindow().getDecorView().findViewById(android.R.id.content)).getChildAt(0);
        Log.d("dialog", "size -> " + vg.getChildCount());
        ProgressBar pb = (ProgressBar) vg.getChildAt(1);
        RelativeLayout pbLayout = (RelativeLayout) vg.getChildAt(2);
        TextView tv = (TextView) (pbLayout.getChildAt(0));
        TextView tv2 = (TextView) (pbLayout.getChildAt(1));
        pb.setProgress(progress);
        // For a progress of 40, the left label reads "40%" and the right label reads "40/100". The
        // width specifiers in the format only pad numbers, so 5 becomes "5/100".
        tv.setText(progress + "%");
        tv2.setText(String.format("%1d/%2d", progress, 100));
        // show is called on every update, so the first update also opens the dialog.
        dialog.show();
    }

    /**
     * 设置按钮背景
     */
    private static void setButtonBg(final List<TextView> textViews, Activity activity) {
        // Both drawables are shared by all the given buttons. Only the focused button gets the
        // filled background.
        final Drawable normal = DrawableUtil.createShape(activity, dip2px(activity, 4), Color.TRANSPARENT);
        final Drawable focus = DrawableUtil.createShape(activity, dip2px(activity, 4), Color.parseColor("#4A828D"));
        for (TextView textView : textViews) {
            textView.setFocusable(true);
            textView.setFocusableInTouchMode(true);
            textView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        v.setBackgroundDrawable(focus);
                    } else {
                        v.setBackgroundDrawable(normal);
                    }
                }
            });
        }
    }

    /**
     * This returns the exact scaled value without rounding.
     */
    public static float dp2px(Context context, float dp) {

        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * The cast truncates instead of rounding, so 5dp at density 1.5 gives 7.5 and then 7px.
     */
    public static int dip2px(Context context, float dp) {

        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
