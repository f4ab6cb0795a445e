/*
 * Shows question-and-answer pairs, with one row per QuestionInfo reusing its views through a
 * ViewHolder tag. setQuestionList only replaces the list, so the caller must refresh the adapter
 * afterwards.
 */
package com.welmenix.bocop.pension.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welmenix.bocop.pension.R;
import com.welmenix.bocop.pension.bean.QuestionInfo;

import java.util.List;

public class QuestionsAdapter extends BaseAdapter {
	private Context mContext;
	private List<QuestionInfo> mQuestionList;

	public QuestionsAdapter(Context context) {
		mContext = context;
	}

	@Override
	public int getCount() {
		// A list that has not been set gives zero rows, so getView is not asked for any position
		// until a list is set.
		return mQuestionList == null ? 0 : mQuestionList.size();
	}

	@Override
	public QuestionInfo getItem(int position) {
		return mQuestionList == null ? null : mQuestionList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_question_answer,
					null);
			vh = new ViewHolder();
			vh.tv_question = (TextView) convertView
					.findViewById(R.id.tv_question);
			vh.tv_answer = (TextView) convertView.findViewById(R.id.tv_answer);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		// The question and answer are read straight from the item's public fields on every bind,
		// which overwrites whatever a recycled row showed before.
		QuestionInfo questionInfo = getItem(position);
		vh.tv_question.setText(questionInfo.question);
		vh.tv_answer.setText(questionInfo.answer);
		return convertView;
	}

	public void setQuestionList(List<QuestionInfo> list) {
		mQuestionList = list;
	}

	private static class ViewHolder {
		TextView tv_question;
		TextView tv_answer;
	}
}
