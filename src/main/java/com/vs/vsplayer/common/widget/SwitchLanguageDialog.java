/*
 * Shows a language picker dialog with thirteen radio buttons. It marks the code saved under
 * LanguageConfigurationManager.APP_LANGUAGE, or English when none matches. When a button is
 * released with the centre or menu key, the button's code is written back to the same preference,
 * this dialog closes, and a CommonDialog offers a restart. Confirming that restart clears the
 * tracked activities and launches SplashActivity. Each button shows its radio icon as a right-hand
 * compound drawable in one of three states: normal, focused or checked. The focus listener and the
 * startup switch share these states.
 */
package com.vs.vsplayer.common.widget;

import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.vs.vsplayer.R;
import com.vs.vsplayer.VSApplication;
import com.vs.vsplayer.base.LanguageConfigurationManager;
import com.vs.vsplayer.common.view.SplashActivity;
import com.vs.vsplayer.utils.ActivityUtils;
import com.vs.vsplayer.utils.SharePrefsUtils;

/**
 * Implements View.OnKeyListener so the fragment itself can be registered on every language button,
 * and all key handling goes through onKey.
 */
public class SwitchLanguageDialog extends DialogFragment implements View.OnKeyListener {
    private RadioGroup languageGroup;
    private OnSelectListener selectListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout must contain rg_language and all thirteen rb_language_* ids, since initView
        // looks each one up and calls into it without null checks.
        return inflater.inflate(R.layout.dialog_switch_language, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog window exists only once the dialog has been created, so sizing is done in
        // onStart rather than in onCreateView.
        Window window = getDialog().getWindow();
        // A ColorDrawable of 0 is fully transparent, so only the layout's own background shows
        // around the content.
        window.setBackgroundDrawable(new ColorDrawable(0));
        WindowManager.LayoutParams params = window.getAttributes();
        // Width and height are fixed pixel sizes from dimension resources, read through the
        // application's resources instead of the fragment's.
        params.width = VSApplication.application.getResources().getDimensionPixelSize(R.dimen.dp_520);
        params.height = VSApplication.application.getResources().getDimensionPixelSize(R.dimen.dp_320);
        window.setAttributes(params);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    private void initView(View view) {
        // setCompoundDrawables draws with the drawable's own bounds, not its intrinsic size, so
        // each of the three icons is given a square dp_30 bounds first. Without this they would
        // have empty bounds and not appear.
        final Drawable drawable_focus = getResources().getDrawable(R.drawable.ic_radio_focus);
        drawable_focus.setBounds(0, 0, getResources().getDimensionPixelSize(R.dimen.dp_30), getResources().getDimensionPixelSize(R.dimen.dp_30));
        final Drawable drawable_normal = getResources().getDrawable(R.drawable.ic_radio);
        drawable_normal.setBounds(0, 0, getResources().getDimensionPixelSize(R.dimen.dp_30), getResources().getDimensionPixelSize(R.dimen.dp_30));
        final Drawable drawable_select = getResources().getDrawable(R.drawable.ic_radio_checked);
        drawable_select.setBounds(0, 0, getResources().getDimensionPixelSize(R.dimen.dp_30), getResources().getDimensionPixelSize(R.dimen.dp_30));
        ((RadioButton) view.findViewById(R.id.rb_language_en)).setCompoundDrawables(null, null, drawable_normal, null);
        ((RadioButton) view.findViewById(R.id.rb_language_de)).setCompoundDrawables(null, null, drawable_normal, null);
        ((RadioButton) view.findViewById(R.id.rb_language_it)).setCompoundDrawables(null, null, drawable_normal, null);
        ((RadioButton) view.findViewById(R.id.rb_language_ua)).setCompoundDrawables(null, null, drawable_normal, null);
        ((RadioButton) view.findViewById(R.id.rb_language_fr)).setCompoundDrawables(null, null, drawable_normal, null);
        ((RadioButton) view.findViewById(R.id.rb_language_es)).setCompoundDrawables(null, null, drawable_normal, null);
        ((RadioButton) view.findViewById(R.id.rb_language_pt)).setCompoundDrawables(null, null, drawable_normal, null);
        ((RadioButton) view.findViewById(R.id.rb_language_nl)).setCompoundDrawables(null, null, drawable_normal, null);
        ((RadioButton) view.findViewById(R.id.rb_language_pl)).setCompoundDrawables(null, null, drawable_normal, null);
        ((RadioButton) view.findViewById(R.id.rb_language_el)).setCompoundDrawables(null, null, drawable_normal, null);
        ((RadioButton) view.findViewById(R.id.rb_language_ru)).setCompoundDrawables(null, null, drawable_normal, null);
        ((RadioButton) view.findViewById(R.id.rb_language_zh)).setCompoundDrawables(null, null, drawable_normal, null);
        ((RadioButton) view.findViewById(R.id.rb_language_tr)).setCompoundDrawables(null, null, drawable_normal, null);

        // The saved code is read with "" as the default. Each case checks the matching button in
        // the group, gives it focus so D-pad navigation starts there, and swaps in the checked
        // icon. The codes here must match the ones onKey writes, or a saved choice will not be
        // restored.
        languageGroup = view.findViewById(R.id.rg_language);
        //check and focus the saved language
        switch (SharePrefsUtils.getString(getContext(), LanguageConfigurationManager.APP_LANGUAGE, "")) {
            case "en":
                languageGroup.check(R.id.rb_language_en);
                view.findViewById(R.id.rb_language_en).requestFocus();
                ((RadioButton) view.findViewById(R.id.rb_language_en)).setCompoundDrawables(null, null, drawable_select, null);
                break;
            case "de":
                languageGroup.check(R.id.rb_language_de);
                view.findViewById(R.id.rb_language_de).requestFocus();
                ((RadioButton) view.findViewById(R.id.rb_language_de)).setCompoundDrawables(null, null, drawable_select, null);
                break;
            case "it":
                languageGroup.check(R.id.rb_language_it);
                view.findViewById(R.id.rb_language_it).requestFocus();
                ((RadioButton) view.findViewById(R.id.rb_language_it)).setCompoundDrawables(null, null, drawable_select, null);
                break;
            case "ua":
                languageGroup.check(R.id.rb_language_ua);
                view.findViewById(R.id.rb_language_ua).requestFocus();
                ((RadioButton) view.findViewById(R.id.rb_language_ua)).setCompoundDrawables(null, null, drawable_select, null);
                break;
            case "fr":
                languageGroup.check(R.id.rb_language_fr);
                view.findViewById(R.id.rb_language_fr).requestFocus();
                ((RadioButton) view.findViewById(R.id.rb_language_fr)).setCompoundDrawables(null, null, drawable_select, null);
                break;
            case "es":
                languageGroup.check(R.id.rb_language_es);
                view.findViewById(R.id.rb_language_es).requestFocus();
                ((RadioButton) view.findViewById(R.id.rb_language_es)).setCompoundDrawables(null, null, drawable_select, null);
                break;
            case "pt":
                languageGroup.check(R.id.rb_language_pt);
                view.findViewById(R.id.rb_language_pt).requestFocus();
                ((RadioButton) view.findViewById(R.id.rb_language_pt)).setCompoundDrawables(null, null, drawable_select, null);
                break;
            case "nl":
                languageGroup.check(R.id.rb_language_nl);
                view.findViewById(R.id.rb_language_nl).requestFocus();
                ((RadioButton) view.findViewById(R.id.rb_language_nl)).setCompoundDrawables(null, null, drawable_select, null);
                break;
            case "pl":
                languageGroup.check(R.id.rb_language_pl);
                view.findViewById(R.id.rb_language_pl).requestFocus();
                ((RadioButton) view.findViewById(R.id.rb_language_pl)).setCompoundDrawables(null, null, drawable_select, null);
                break;
            case "el":
                languageGroup.check(R.id.rb_language_el);
                view.findViewById(R.id.rb_language_el).requestFocus();
                ((RadioButton) view.findViewById(R.id.rb_language_el)).setCompoundDrawables(null, null, drawable_select, null);
                break;
            case "ru":
                languageGroup.check(R.id.rb_language_ru);
                view.findViewById(R.id.rb_language_ru).requestFocus();
                ((RadioButton) view.findViewById(R.id.rb_language_ru)).setCompoundDrawables(null, null, drawable_select, null);
                break;
            case "zh":
                languageGroup.check(R.id.rb_language_zh);
                view.findViewById(R.id.rb_language_zh).requestFocus();
                ((RadioButton) view.findViewById(R.id.rb_language_zh)).setCompoundDrawables(null, null, drawable_select, null);
                break;
            case "tr":
                languageGroup.check(R.id.rb_language_tr);
                view.findViewById(R.id.rb_language_tr).requestFocus();
                ((RadioButton) view.findViewById(R.id.rb_language_tr)).setCompoundDrawables(null, null, drawable_select, null);
                break;
            // An empty preference (nothing saved yet) or any code not listed above falls back to
            // English.
            default:
                languageGroup.check(R.id.rb_language_en);
                view.findViewById(R.id.rb_language_en).requestFocus();
                ((RadioButton) view.findViewById(R.id.rb_language_en)).setCompoundDrawables(null, null, drawable_select, null);
                break;
        }

        // Key listeners are attached after the initial focus request, so the restore step cannot
        // trigger a selection.
        view.findViewById(R.id.rb_language_en).setOnKeyListener(this);
        view.findViewById(R.id.rb_language_de).setOnKeyListener(this);
        view.findViewById(R.id.rb_language_it).setOnKeyListener(this);
        view.findViewById(R.id.rb_language_ua).setOnKeyListener(this);
        view.findViewById(R.id.rb_language_fr).setOnKeyListener(this);
        view.findViewById(R.id.rb_language_es).setOnKeyListener(this);
        view.findViewById(R.id.rb_language_pt).setOnKeyListener(this);
        view.findViewById(R.id.rb_language_nl).setOnKeyListener(this);
        view.findViewById(R.id.rb_language_pl).setOnKeyListener(this);
        view.findViewById(R.id.rb_language_el).setOnKeyListener(this);
        view.findViewById(R.id.rb_language_ru).setOnKeyListener(this);
        view.findViewById(R.id.rb_language_zh).setOnKeyListener(this);
        view.findViewById(R.id.rb_language_tr).setOnKeyListener(this);
        // A checked button keeps its checked icon whether or not it has focus. Any other button
        // switches between the focus and normal icons, so moving the D-pad highlights only the
        // button under focus.
        View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (((RadioButton) v).isChecked()) return;
                ((RadioButton) v).setCompoundDrawables(null, null, hasFocus ? drawable_focus : drawable_normal, null);
            }
        };
        view.findViewById(R.id.rb_language_en).setOnFocusChangeListener(onFocusChangeListener);
        view.findViewById(R.id.rb_language_de).setOnFocusChangeListener(onFocusChangeListener);
        view.findViewById(R.id.rb_language_it).setOnFocusChangeListener(onFocusChangeListener);
        view.findViewById(R.id.rb_language_ua).setOnFocusChangeListener(onFocusChangeListener);
        view.findViewById(R.id.rb_language_fr).setOnFocusChangeListener(onFocusChangeListener);
        view.findViewById(R.id.rb_language_es).setOnFocusChangeListener(onFocusChangeListener);
        view.findViewById(R.id.rb_language_pt).setOnFocusChangeListener(onFocusChangeListener);
        view.findViewById(R.id.rb_language_nl).setOnFocusChangeListener(onFocusChangeListener);
        view.findViewById(R.id.rb_language_pl).setOnFocusChangeListener(onFocusChangeListener);
        view.findViewById(R.id.rb_language_el).setOnFocusChangeListener(onFocusChangeListener);
        view.findViewById(R.id.rb_language_ru).setOnFocusChangeListener(onFocusChangeListener);
        view.findViewById(R.id.rb_language_zh).setOnFocusChangeListener(onFocusChangeListener);
        view.findViewById(R.id.rb_language_tr).setOnFocusChangeListener(onFocusChangeListener);
    }


    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Down events are passed on unhandled. The confirm keys therefore act when the key is
        // released, not on press or auto-repeat.
        if (event.getAction() == KeyEvent.ACTION_DOWN) return false;
        switch (keyCode) {
            // The D-pad centre key and the menu key both confirm whichever button sent the event.
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_MENU:
                String language = "";
                // Maps the button id back to its language code. For example, releasing the centre
                // key on rb_language_de stores "de", and the next time the dialog opens the switch
                // in initView checks rb_language_de.
                switch (v.getId()) {
                    case R.id.rb_language_en:
                        language = "en";
                        break;
                    case R.id.rb_language_it:
                        language = "it";
                        break;
                    case R.id.rb_language_ua:
                        language = "ua";
                        break;
                    case R.id.rb_language_fr:
                        language = "fr";
                        break;
                    case R.id.rb_language_de:
                        language = "de";
                        break;
                    case R.id.rb_language_es:
                        language = "es";
                        break;
                    case R.id.rb_language_pt:
                        language = "pt";
                        break;
                    case R.id.rb_language_nl:
                        language = "nl";
                        break;
                    case R.id.rb_language_pl:
                        language = "pl";
                        break;
                    case R.id.rb_language_el:
                        language = "el";
                        break;
                    case R.id.rb_language_ru:
                        language = "ru";
                        break;
                    case R.id.rb_language_zh:
                        language = "zh";
                        break;
                    case R.id.rb_language_tr:
                        language = "tr";
                        break;
                }
                //confirm
                SharePrefsUtils.putString(getContext(), LanguageConfigurationManager.APP_LANGUAGE, language);
                // This dialog closes before the restart prompt is shown. Returning true consumes
                // the release so no other handler sees it.
                dismiss();
                dlg();
                return true;
            default:
                break;
        }
        return false;
    }

    /**
     * Builds the restart prompt from the tips title and the switch-success message.
     */
    private void dlg() {
        CommonDialog commonDialog = new CommonDialog(getContext(), getContext().getString(R.string.tips), getContext().getResources().getString(R.string.language_siwtch_success)) {
            @Override
            public void confirmAfter() {
                // Clears every activity tracked by ActivityUtils and starts SplashActivity, so the
                // screens are recreated after the stored code has changed.
                ActivityUtils.getActivityManager().removeAllActivity();
                Intent intent = new Intent(getContext(), SplashActivity.class);
                getContext().startActivity(intent);
            }

            // Declining leaves the new code stored but leaves the open screens as they are.
            @Override
            public void cancelAfter() {
            }
        };
        commonDialog.show();
    }

    interface OnSelectListener {
        void confirm();
    }
}
