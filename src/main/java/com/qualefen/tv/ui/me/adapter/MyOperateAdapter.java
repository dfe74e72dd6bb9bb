/*
 * Lists the user's operation documents, each row with a download or read button. setDate copies
 * the server list and runs initDBdate, which marks as finished each entry whose attachment matches
 * one already stored in OperateDB; the resulting tempList is what getCount and getView read.
 * getView inflates a new row each time and alternates its background, then setData fills it and
 * sets the button state through updateButton. updateView rebinds one visible row in place, for
 * example to show download progress. Button and delete taps go to the AdpterOnItemClick callback
 * with the row position.
 */
package com.qualefen.tv.ui.me.adapter;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualefen.tv.R;
import com.qualefen.tv.db.OperateDB;
import com.qualefen.tv.entity.MyOperateInfo;
import com.qualefen.tv.utils.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的运营Adapter
 */

public class MyOperateAdapter extends BaseAdapter {

    private MyOperateInfo operateInfo;
    private Context context;

    private AdpterOnItemClick adpterOnItemClick;
    /**
     * Copy of the last list passed to setDate.
     */
    private List<MyOperateInfo> operateInfoList = new ArrayList<>();
    private List<MyOperateInfo> DbOperateList = new ArrayList<>();
    /**
     * Rows actually displayed: the same entries in the same order as operateInfoList, with
     * download status merged in from the local database.
     */
    private List<MyOperateInfo> tempList = new ArrayList<>();

    public MyOperateAdapter(Context cont){
        context = cont;
    }

    public void setDate(List<MyOperateInfo> myOperateInfoList){
        operateInfoList.clear();
        operateInfoList.addAll(myOperateInfoList);
        initDBdate(operateInfoList);
    }

    /**
     * Compares each incoming entry with every stored entry by attachment. A match sets that
     * entry's status to FINISHED on the shared object, and every entry is added whatever the
     * outcome. Example: input [A, B] with only B's attachment stored gives tempList [A, B] with B
     * finished. With nothing stored, the list is copied unchanged.
     */
    private void initDBdate(List<MyOperateInfo> operateInfoList1){
        tempList.clear();
        DbOperateList = OperateDB.getInstance().getAllOperate();
        if(DbOperateList.size()>0){
            for(MyOperateInfo info : operateInfoList1){
                for (MyOperateInfo db :DbOperateList){
                    // already stored locally: mark as downloaded
                    if(db.getAttachment().equals(info.getAttachment())){
                        info.setDOWN_STATUS(MyOperateInfo.FINISHED);
                    }
                }
                tempList.add(info);
            }
        }else{
            tempList.addAll(operateInfoList1);
        }
    }

    public void onListener(AdpterOnItemClick onItemClick){
        adpterOnItemClick = onItemClick;
    }

    @Override
    public int getCount() {
        return tempList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        OperateHolder operateHolder =null;
        // rows are always inflated anew, never recycled
        if(true){
            operateHolder = new OperateHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_myoperate_list,null);
            operateHolder.tvtitle = (TextView) view.findViewById(R.id.tvtitle);
            operateHolder.tvcontent = (TextView) view.findViewById(R.id.tvcontent);
            operateHolder.tvpice = (TextView) view.findViewById(R.id.tvpice);
            operateHolder.tvbuy = (TextView) view.findViewById(R.id.tvbuy);
            operateHolder.llbox = (LinearLayout) view.findViewById(R.id.llbox);
            operateHolder.delete = (ImageView) view.findViewById(R.id.img_delete);
            view.setTag(operateHolder);
        }else{
            operateHolder = (OperateHolder) view.getTag();
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // Even positions get a white background and odd ones yellow, so rows 0, 1, 2 read
            // white, yellow, white.
            operateHolder.llbox.setBackground(context.getResources().getDrawable(position%2==0 ?R.color.white:R.color.yellow_bg));
        }
        setData(operateHolder,position);

        return view;
    }

    /**
     * Refreshes a row view already on screen without a full notifyDataSetChanged. The view must
     * carry the OperateHolder tag set in getView, and its delete image is reused from that holder
     * because it is not looked up again.
     */
    public void updateView(View view, int itemIndex){
        if(view==null)return;
        OperateHolder operateHolder = (OperateHolder) view.getTag();
        operateHolder.tvtitle = (TextView) view.findViewById(R.id.tvtitle);
        operateHolder.tvcontent = (TextView) view.findViewById(R.id.tvcontent);
        operateHolder.tvpice = (TextView) view.findViewById(R.id.tvpice);
        operateHolder.tvbuy = (TextView) view.findViewById(R.id.tvbuy);
        operateHolder.llbox = (LinearLayout) view.findViewById(R.id.llbox);
        setData(operateHolder,itemIndex);
    }

    private void setData(OperateHolder operateHolder,final int position){
        operateInfo = tempList.get(position);
        Logger.i("operate",position+"---"+operateInfo.toString());
        if(operateInfo!=null){

            // Text is picked here from the stored status, then updateButton may override it, so a
            // DOWNLOADING row ends up showing its percentage instead of the download label.
            if(operateInfo.getDOWN_STATUS()==MyOperateInfo.FINISHED) {
                operateHolder.tvbuy.setText("阅读");
                operateHolder.delete.setVisibility(View.VISIBLE);
            }else{
                operateHolder.tvbuy.setText("下载");
            }

                updateButton(operateHolder,operateInfo.getDOWN_STATUS(),operateInfo);

            operateHolder.tvtitle.setText(" "+operateInfo.getTitle());
            operateHolder.tvcontent.setText(operateInfo.getDes());
            // Cost followed by the gold-coin unit, so a cost of 5 shows as 5金币.
            operateHolder.tvpice.setText(operateInfo.getCost()+"金币");
            operateHolder.tvbuy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Status is read from tempList when the tap happens, not when the row was
                    // bound, so the callback sees any change made since.
                    if (adpterOnItemClick != null) {
                        adpterOnItemClick.onAdpterClick(tempList.get(position).getDOWN_STATUS(), position);
                    }
                }
            });
            operateHolder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                        adpterOnItemClick.onAdapterDelete(tempList.get(position).getId(),position);
                }
            });
        }
    }

    /**
     * PENDING hides the delete image, DOWNLOADING disables the button and shows progress (42
     * becomes "42%"), and FINISHED re-enables it with the read label. Other values leave the row
     * as setData left it.
     */
    private void updateButton(OperateHolder operateHolder,int flag,MyOperateInfo operate){
        switch (flag){
            case MyOperateInfo.PENDING:
                operateHolder.delete.setVisibility(View.GONE);
                break;
            case MyOperateInfo.DOWNLOADING:
                operateHolder.tvbuy.setClickable(false);
                operateHolder.tvbuy.setText(operate.getDownloadPercent()+"%");
                break;
            case MyOperateInfo.FINISHED:
                operateHolder.tvbuy.setClickable(true);
                operateHolder.tvbuy.setText("阅读");
                operate.setDOWN_STATUS(MyOperateInfo.FINISHED);
                break;
        }
    }

    public interface AdpterOnItemClick{
        void onAdpterClick(int flag,int position);
        void onAdapterDelete(String id,int position);
    }

    private static class OperateHolder{
        private TextView tvtitle;
        private TextView tvcontent;
        private TextView tvpice;
        private TextView tvbuy;
        private LinearLayout llbox;
        private ImageView delete;
    }
}
