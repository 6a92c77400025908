/*
 * Fills the local-import help screen with one text block: an intro line followed by one line per
 * source type, each starting with a label such as Xtream/X before its tip string. Customize and
 * Network URL reuse the same tip1_content4 string as 1-Stream, and only the last line has no
 * trailing newline.
 */
package com.vs.vsplayer;

import android.os.Bundle;
import android.widget.TextView;

import com.vs.vsplayer.base.BaseActivity;

public class HelpActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_import_help);
        TextView tvContent = findViewById(R.id.tv_tip_content);
        String str = getString(R.string.tip1_cintent1) + "\n";
        str += "Xtream/X：" + getString(R.string.tip1_content2) + "\n" ;
        str += "Stalker/S：" + getString(R.string.tip1_content3) + "\n" ;
        str += "1-Stream/1：" + getString(R.string.tip1_content4) + "\n" ;
        str += "Customize/C：" + getString(R.string.tip1_content4) + "\n" ;
        str += "Network URL/N：" + getString(R.string.tip1_content4) + "\n" ;
        str += "M3U playlist/M：" + getString(R.string.tip1_content5);
        tvContent.setText(str);
    }
}
