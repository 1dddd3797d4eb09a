/*
 * Feeds saved accounts to a list view, one row per UserInfoBean showing its vname with a delete
 * icon. Tapping the icon calls AccountTools.delAccountFromFile with that account's uname, removes
 * the entry from the list and redraws. The list is held by reference and can be swapped through
 * setList; a null list shows no rows.
 */
package com.talroto.sdk.gamesdk.module.login.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talroto.sdk.msdk.model.login.UserInfoBean;
import com.talroto.sdk.msdk.utils.AccountTools;
import com.talroto.sdk.msdk.utils.LayoutUtil;

import java.util.List;

public class AccountPopAdapter extends BaseAdapter {

    /**
     * Kept by reference, so the delete handler's remove also changes the list object the caller
     * passed in.
     */
    private List<UserInfoBean> mAccountList;
    private Context mContext;

    public AccountPopAdapter(Context context, List<UserInfoBean> list) {
        mContext = context;
        mAccountList = list;
    }

    public void setList(List<UserInfoBean> list) {
            mAccountList = list;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows rather than failing.
        if (mAccountList != null){
            return mAccountList.size();
        }else return 0;
    }

    @Override
    public Object getItem(int position) {
        if (mAccountList != null){
            return mAccountList.get(position);
        }else return null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // The context is cast to Activity to reach its inflater, so the adapter must be built
            // with an Activity or this throws ClassCastException; layout and view ids are looked
            // up by name at runtime.
            convertView = ((Activity) mContext).getLayoutInflater().inflate(LayoutUtil.getIdByName("sim_account_item", "layout", mContext), null);
            holder = new ViewHolder();
            holder.name = convertView.findViewById(LayoutUtil.getIdByName("account", "id", mContext));
            holder.delete = convertView.findViewById(LayoutUtil.getIdByName("delete", "id", mContext));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Row children are made non-focusable so the row itself still gets the list's item clicks.
        holder.name.setFocusable(false);
        holder.name.setText(mAccountList.get(position).getVname());
        holder.delete.setFocusable(false);
        // A new listener is set on every bind because recycled rows would otherwise keep one that
        // captured an older position.
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AccountTools tools = new AccountTools(mContext);
                tools.delAccountFromFile(mContext, mAccountList.get(position).getUname());
                // The row is removed by index after the file delete, and notifyDataSetChanged
                // redraws the shortened list.
                mAccountList.remove(position);
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    public class ViewHolder {
        private TextView name;
        private ImageView delete;
    }

}
