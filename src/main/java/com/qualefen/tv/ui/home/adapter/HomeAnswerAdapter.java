/*
 * Shows at most five FAQ entries in a list, each row displaying the entry's title and add time.
 * The caller passes the list in and keeps it; getCount caps the row count and getView fills each
 * row from that same list by position.
 */
package com.qualefen.tv.ui.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qualefen.tv.R;
import com.qualefen.tv.entity.FaqListInfo;
import com.qualefen.tv.utils.StringHelper;

import java.util.ArrayList;
import java.util.List;

public class HomeAnswerAdapter extends BaseAdapter{
	
	private Context context;
	
	/**
	 * The constructor replaces this empty list with the caller's list, so later changes to that
	 * list show up once the list view refreshes.
	 */
	private List<FaqListInfo> faqLists=new ArrayList<FaqListInfo>();
	
	/**
	 * Holds the entry getView is binding at the moment; nothing relies on it between calls.
	 */
	private FaqListInfo faqListInfo;
	public HomeAnswerAdapter(Context context,List<FaqListInfo> faqLists) {
		super();
		this.context=context;
		this.faqLists=faqLists;
	}
	
	@Override
	public int getCount() {
		
		// Caps rows at five: a list of 8 entries yields 5 rows, and a list of 3 yields 3.
		return faqLists.size()<5?faqLists.size():5;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		HomeAnswerHolder homeAnswerHolder=null;
		if(homeAnswerHolder==null){
			homeAnswerHolder=new HomeAnswerHolder();
			convertView=LayoutInflater.from(context).inflate(R.layout.item_homeanswer_list, null);
			homeAnswerHolder.tv_question=(TextView) convertView.findViewById(R.id.tv_question);
			homeAnswerHolder.tv_time=(TextView) convertView.findViewById(R.id.tv_faqtime);
			convertView.setTag(homeAnswerHolder);
		}else{
			homeAnswerHolder=(HomeAnswerHolder) convertView.getTag();
		}
		if(faqLists.size()!=0){
			faqListInfo=faqLists.get(position);
			// A blank title or time is skipped, which leaves that text view unchanged.
			if (!StringHelper.isNull(faqListInfo.getTitle())) {
				homeAnswerHolder.tv_question.setText(faqListInfo.getTitle());
			}
			if (!StringHelper.isNull(faqListInfo.getAddtime())) {
				homeAnswerHolder.tv_time.setText(faqListInfo.getAddtime());
			}
		}
		return convertView;
	}
	
	static class HomeAnswerHolder{
		
		private TextView tv_question;
		
		private TextView tv_time;
		
	}

}
