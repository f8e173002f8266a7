/*
 * Binds a list of saved accounts to rows showing each nickname, with a delete control on every
 * row. Tapping a name reports the row position to the click listener. Deleting removes the account
 * from the database by userId and from the shared list, refreshes the rows and then tells the
 * delete listener.
 */
package com.evdavan.sdktv.ui.login;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evdavan.sdktv.bean.Account;
import com.evdavan.sdktv.database.DatabaseManager;
import com.evdavan.sdktv.util.ResourceUtil;

import java.util.List;

/**
 * 已保存帐号的列表：点击选择帐号，删除时从列表和数据库中删除
 */
public class AccountAdapter extends BaseAdapter {

    public interface IAccountDeleteListener {
        void onItemAccountDelete(Account account);
    }

    public interface IAccountClickListener {
        void onItemClick(int position);
    }

    private final Context mContext;

    /**
     * Shared with the caller rather than copied, so a delete here also shrinks the caller's list;
     * null counts as an empty list.
     */
    private List<Account> mAccounts;

    private IAccountDeleteListener mDeleteListener;

    private IAccountClickListener mClickListener;

    public AccountAdapter(Context context) {
        mContext = context;
    }

    /**
     * 删除时直接修改这个列表
     */
    public void setAdapterData(List<Account> accounts) {
        mAccounts = accounts;
        notifyDataSetChanged();
    }

    public void setOnItemDeleteListener(IAccountDeleteListener listener) {
        mDeleteListener = listener;
    }

    public void setOnItemClickListener(IAccountClickListener listener) {
        mClickListener = listener;
    }

    @Override
    public int getCount() {
        // A null list shows zero rows, which keeps getItem and getView from being called before
        // data is set.
        return mAccounts == null ? 0 : mAccounts.size();
    }

    @Override
    public Object getItem(int position) {
        // No bounds or null check; the list view only asks for positions below getCount.
        return mAccounts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift after a delete.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused, which is why both click listeners are set again on every bind;
        // otherwise a row would act on the account it showed before.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(ResourceUtil.getResLayoutId("lib_item_account"), parent, false);
        }
        // Captured as final so the delete handler removes this row's account even if the row is
        // later recycled.
        final Account account = mAccounts.get(position);
        TextView name = (TextView) convertView.findViewById(ResourceUtil.getResViewId("account_name"));
        name.setText(account.getUserNickname());
        name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickListener != null) {
                    // Reports only the position; the caller looks the account up in its own copy
                    // of the same list.
                    mClickListener.onItemClick(position);
                }
            }
        });
        convertView.findViewById(ResourceUtil.getResViewId("account_delete")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The database row is removed by userId first, then the object is removed from the
                // shared list with List.remove(Object).
                DatabaseManager.getInstance(mContext).deleteAccount(account.getUserId());
                mAccounts.remove(account);
                notifyDataSetChanged();
                if (mDeleteListener != null) {
                    // Called after the list and rows are already updated, so the listener sees the
                    // list without this account.
                    mDeleteListener.onItemAccountDelete(account);
                }
            }
        });
        return convertView;
    }
}
