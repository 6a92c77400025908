/*
 * Shows a vertical list of account server types read from the server_type string array and opens
 * the detail screen for the chosen type. At first only the first three types and a trailing "more"
 * entry are shown. initData calls splitArr to put the first three entries in mPreType and the rest
 * in mMoreType, appends the "more" label to mPreType and loads it into the ArrayObjectAdapter. A
 * click on a label that matches a known type starts AccountListTypeDetailActivity with the
 * matching type extra. Any other label expands the list by inserting mMoreType at index 3, or
 * collapses it by removing three items from index 3. The presenter, adapter, layout manager and
 * click listener are all wired before initData fills the adapter.
 */
package com.vs.vsplayer;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.ItemBridgeAdapter;
import androidx.leanback.widget.Presenter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vs.vsplayer.adapter.AccountTypePresenter;
import com.vs.vsplayer.base.BaseActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SelectTypeActivity extends BaseActivity {

    /**
     * Backing list of the labels on screen; both initData and the expand/collapse branch of the
     * click listener change it in place.
     */
    private ArrayObjectAdapter accountTypeAdapter;

    private RecyclerView grid_account_list;
    /**
     * First (up to) three server types followed by the "more" label; rebuilt by splitArr, after
     * which initData appends the label.
     */
    private ArrayList<String> mPreType;
    /**
     * Server types from index 3 onward; inserted at position 3 when the list is expanded and left
     * unchanged afterwards.
     */
    private ArrayList<String> mMoreType;


    /**
     * FLAG_ACTIVITY_NEW_TASK lets a non-Activity context, such as the application context, start
     * this screen.
     */
    public static void enter(Context context) {
        Intent intent = new Intent(context, SelectTypeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_list_select_type);
        grid_account_list = findViewById(R.id.grid_account_list);
        // Read once here and captured by the presenter, which uses it to tell real server types
        // apart from the "more" label.
        final List<String> strings = Arrays.asList(getResources().getStringArray(R.array.server_type));
               AccountTypePresenter presenter = new AccountTypePresenter(){
                   @Override
                   public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {
                       super.onBindViewHolder(viewHolder, item);
                       String this_item = (String) item;
                       if (this_item == null) return;
                       // the "more" entry is not a server type and gets the spinner arrow
                       if (!strings.contains(this_item)) {
                           AccountTypeViewHolder holder = (AccountTypeViewHolder) viewHolder;
                           holder.ivRight.setBackground(getResources().getDrawable(R.drawable.account_list_spinner_selector));

                       }
                   }

               };
        accountTypeAdapter = new ArrayObjectAdapter(presenter);
        ItemBridgeAdapter bridgeAdapter = new ItemBridgeAdapter(accountTypeAdapter);
        grid_account_list.setAdapter(bridgeAdapter);
        // When children are attached, measures the first child and reports width = spec width ×
        // child count and height = that one child's height; e.g. a 300 px spec with 4 children
        // gives 1200 × one row. With no children it falls back to the default measurement.
        LinearLayoutManager manager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false){
            @Override
            public void onMeasure(@NonNull RecyclerView.Recycler recycler, @NonNull RecyclerView.State state, int widthSpec, int heightSpec) {
                if (getChildCount() > 0){
                    View view = recycler.getViewForPosition(0);
                    measureChild(view, widthSpec, heightSpec);
                    int width = View.MeasureSpec.getSize(widthSpec);
                    int measuredHeight = view.getMeasuredHeight();

                    setMeasuredDimension(width  * getChildCount(), measuredHeight);
                } else {
                    super.onMeasure(recycler, state, widthSpec, heightSpec);
                }
            }
        };

        grid_account_list.setLayoutManager(manager);
        // The listener receives the clicked label plus the arrow view and the "more" text view so
        // the toggle branch can restyle them.
        presenter.setmClickListener(new AccountTypePresenter.OnClicListener() {
                    @Override
                    public void click(String str, View view, TextView more) {
                        Intent intent = new Intent(SelectTypeActivity.this, AccountListTypeDetailActivity.class);
                        // A String switch compares with equals, so a label must match a case
                        // exactly; a label that matches no case falls to default and acts as the
                        // expand/collapse toggle.
                        switch (str) {
                            case "Stalker Portal":
                                intent.putExtra(AccountListTypeDetailActivity.ACCOUNT_TYPE, AccountListTypeDetailActivity.TYPE_STALKER);
                                startActivity(intent);
                                break;
                            case "Xtream Codes":
                                intent.putExtra(AccountListTypeDetailActivity.ACCOUNT_TYPE, AccountListTypeDetailActivity.TYPE_XTREAM);
                                startActivity(intent);
                                break;
                            case "1-Stream Portal":
                                intent.putExtra(AccountListTypeDetailActivity.ACCOUNT_TYPE, AccountListTypeDetailActivity.TYPE_ONESTREAM);
                                startActivity(intent);
                                break;
                            case "M3U playerlist":
                                intent.putExtra(AccountListTypeDetailActivity.ACCOUNT_TYPE, AccountListTypeDetailActivity.TYPE_M3U);
                                startActivity(intent);
                                break;
                            case "Customize Portal":
                                intent.putExtra(AccountListTypeDetailActivity.ACCOUNT_TYPE, AccountListTypeDetailActivity.TYPE_CUSTOMIZE);
                                startActivity(intent);
                                break;
                            case "Network URL":
                                intent.putExtra(AccountListTypeDetailActivity.ACCOUNT_TYPE, AccountListTypeDetailActivity.TYPE_NETWORK_URL);
                                startActivity(intent);
                                break;
                            default:
                                // toggle between collapsed and expanded list of account types
                                if (accountTypeAdapter.size() > 5) {
                                    // Example with six server types: collapsed shows 4 items,
                                    // expanded shows 7, so size 7 > 5 takes this branch, and
                                    // removing 3 items from index 3 leaves the first three types
                                    // plus "more".
                                    accountTypeAdapter.removeItems(3, 3);
                                    view.setBackground(getResources().getDrawable(R.drawable.account_list_spinner_selector));
                                    more.setText(VSApplication.applicationBaseContext.getString(R.string.more));
                                } else {
                                    // Inserting at index 3 keeps the "more" entry last; the arrow
                                    // switches to the up selector and the label to pack_up.
                                    accountTypeAdapter.addAll(3, mMoreType);
                                    view.setBackground(getResources().getDrawable(R.drawable.account_list_up_selector));
                                    more.setText(VSApplication.applicationBaseContext.getString(R.string.pack_up));
                                }
                                break;
                        }
                    }
                });
                // Runs after the presenter has its click listener, so the rows bound from this
                // data already respond to clicks.
                initData();

    }


    /**
     * Sets bounds to the drawable's minimum size because setCompoundDrawablesRelative uses the
     * bounds already set; puts the drawable at the end side and centres the text. It returns
     * without change when either argument is null.
     */
    private void setRightDrawble(TextView tv_desc, Drawable drawable) {
        if (tv_desc == null || drawable == null) return;
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tv_desc.setCompoundDrawablesRelative(null, null, drawable, null);
        tv_desc.setGravity(Gravity.CENTER);
    }


    private void initData() {
        List<String> strings = Arrays.asList(getResources().getStringArray(R.array.server_type));
        // splitArr must run first because it creates the two lists that the next line appends to.
        splitArr(strings);
        mPreType.add(VSApplication.applicationBaseContext.getString(R.string.more));
        accountTypeAdapter.addAll(0, mPreType);
    }

    /**
     * Replaces both lists on each call. Six entries split 3/3; fewer than four leave mMoreType
     * empty; an empty array leaves both lists empty.
     */
    private void splitArr(List<String> strings){
        mPreType = new ArrayList<>();
        mMoreType = new ArrayList<>();
        for (int i = 0; i < strings.size(); i++) {
            if (i < 3){
                mPreType.add(strings.get(i));
            }else {
                mMoreType.add(strings.get(i));
            }
        }
    }
}
