/*
 * Lets the user pick people from their village to notify, with a search that reruns as they type,
 * and returns the picks as a "checked_issue_at" event when the title bar's right button is tapped.
 * An earlier selection can arrive beforehand as the sticky "checked_issue_at_show" event; it is
 * stored in checked and copied into the adapter's selection in initData. Searches go through
 * HometownRequestManager to the onListDataRefreshContainCount callback. That callback removes the
 * logged-in user from each page, fills the list, and records the first total count so the
 * right-hand title text can show picks against it.
 */
package com.galnonor.farmparadise.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.base.BaseListModuleRefreshActivity;
import com.galnonor.farmparadise.interfaces.OnListDataRefreshContainCount;
import com.galnonor.farmparadise.service.LoginUserManager;
import com.galnonor.farmparadise.service.entity.MessageEvent;
import com.galnonor.farmparadise.service.entity.UserEntity;
import com.galnonor.farmparadise.service.manager.HometownRequestManager;
import com.galnonor.farmparadise.ui.adapter.AtWhoAdapter;
import com.galnonor.farmparadise.ui.view.TitleLayout;
import com.galnonor.farmparadise.utils.EventTagUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @Package com.galnonor.farmparadise.ui.activity
 */
public class AtWhoActivity extends BaseListModuleRefreshActivity<AtWhoAdapter, UserEntity> {
    @BindView(R.id.tl_layout)
    TitleLayout titleLayout;
    @BindView(R.id.edt_search)
    EditText edtSearch;
    /**
     * Selection handed over by the sticky event; it stays null when none was posted, and then
     * initData keeps the adapter's selection as it is.
     */
    private ArrayList<UserEntity> checked;
    /**
     * Total user count from the first result that reports one; it stays zero until then, and zero
     * keeps the counter hidden.
     */
    private int total;

    @Override
    public void initData() {
        super.initData();
        // Removes the sticky MessageEvent so a later opening of this screen does not receive the
        // same preset selection again; checked must already have been set by onMessageEvent for
        // the preset to apply.
        EventBus.getDefault().removeStickyEvent(MessageEvent.class);
        if(checked != null) {
            baseQuickAdapter.getChecked().clear();
            baseQuickAdapter.getChecked().addAll(checked);
        }
        titleLayout.setTitle("提醒谁看");
        titleLayout.setRightText("完成");
        titleLayout.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MessageEvent msg = new MessageEvent("checked_issue_at");
                msg.setData(baseQuickAdapter.getChecked());
                EventTagUtils.post(msg);
                AtWhoActivity.this.finish();
            }
        });
        // Removes the list's item decoration at index 0; RecyclerView throws if there is no
        // decoration at that index.
        recyclerView.removeItemDecorationAt(0);
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Every edit, including each typed character, starts a new search from the first
                // page.
                onRefresh();
            }
        });
        onRefresh();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMessageEvent(MessageEvent msg) {
        if(msg.getTag().equals("checked_issue_at_show")) {
            // The payload is kept as a raw list of users until initData copies it into the
            // adapter.
            checked = (ArrayList) msg.getData();
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemClick(adapter, view, position);
        UserEntity userEntity = (UserEntity) adapter.getData().get(position);
        // Toggles the user in or out of the selection; contains and remove match users through
        // UserEntity's equals.
        if(baseQuickAdapter.getChecked().contains(userEntity)) {
            baseQuickAdapter.getChecked().remove(userEntity);
        } else {
            baseQuickAdapter.getChecked().add(userEntity);
        }
        // Only the tapped row is redrawn to update its check state.
        baseQuickAdapter.notifyItemChanged(position);
        showRight();
    }


    private void showRight() {
        // Until a count is known, the text set in initData stays; for example, 2 picks out of 35
        // users show as 2/35.
        if(total == 0) return;
        titleLayout.setRightText(String.format("完成(%d/%d)", baseQuickAdapter.getChecked().size(), total));
    }

    @SuppressWarnings("FieldCanBeLocal")
    OnListDataRefreshContainCount onListDataRefreshContainCount = new OnListDataRefreshContainCount<UserEntity>() {
        @Override
        public void onCount(int count) {
            // Only the first count is kept, so later searches that return fewer matches don't
            // change the denominator.
            if(total == 0) {
                total = count;
                showRight();
            }
        }

        @Override
        public void onRefreshResult(List<UserEntity> data) {
            // The base class handles its refresh state first; afterwards the list contents are
            // replaced with the filtered page.
            AtWhoActivity.this.onRefreshResult(data);
            if(data == null) return ;
            // leave the logged-in user out of the list
            List<UserEntity> tmps = new ArrayList();
            for (UserEntity datum : data) {
                if(datum.getUserId()!=LoginUserManager.getInstance().getLoginUser().getUserId()){
                    tmps.add(datum);
                }
            }
            // Replacing the data shows only the filtered first page, while the adapter's selection
            // set stays as it was.
            baseQuickAdapter.setNewInstance(tmps);
        }

        @Override
        public void onMoreData(List<UserEntity> data, int pageNum) {
            AtWhoActivity.this.onMoreData(data, pageNum);
            if(data == null) return ;
            List<UserEntity> tmps = new ArrayList();
            for (UserEntity datum : data) {
                if(datum.getUserId()!= LoginUserManager.getInstance().getLoginUser().getUserId()){
                    tmps.add(datum);
                }
            }

            // Appends the filtered page to the existing rows and redraws every row.
            baseQuickAdapter.getData().addAll(tmps);
            baseQuickAdapter.notifyDataSetChanged();
        }

        // The remaining callbacks only forward to the activity, so end-of-data and failures are
        // handled as on other list screens.
        @Override
        public void noMore() {
            AtWhoActivity.this.noMore();
        }

        @Override
        public void onRefreshFailed() {
            AtWhoActivity.this.onRefreshFailed();
        }

        @Override
        public void onMoreFailed() {
            AtWhoActivity.this.onMoreFailed();
        }
    };

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Searches within the logged-in user's village using the current text of the search box.
        HometownRequestManager.with().onRefreshDataSearch(this, LoginUserManager.getInstance().getVillage().getId(),  edtSearch.getText().toString(), onListDataRefreshContainCount);
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // Uses the same village and keyword as the refresh and increments pageNum before the
        // request is sent.
        HometownRequestManager.with().onLoadMoreSearch(this, LoginUserManager.getInstance().getVillage().getId(), edtSearch.getText().toString(), ++pageNum, onListDataRefreshContainCount);
    }


    @Override
    public AtWhoAdapter createAdapter() {
        return new AtWhoAdapter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_at_who;
    }
}
