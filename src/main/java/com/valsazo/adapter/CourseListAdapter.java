/*
 * Feeds a pinned-section ListView of courses, where each entry's date decides whether it is drawn
 * as a date header or as a course row. The status given at construction picks one of two modes:
 * "0" shows cancel or finish actions from each course's isCancel, while "1" shows complaint,
 * evaluate and detail actions. Row buttons get small click listeners that read the shared listener
 * field and pass the course vid. The adapter is also every row's swipe listener and tracks open
 * rows so that at most one stays recorded.
 */
package com.valsazo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsazo.R;
import com.valsazo.bean.OneCourseInfo;
import com.valsazo.customview.SwipeLayout;
import com.valsazo.customview.SwipeListener;
import com.valsazo.customview.PinnedSectionListAdapter;
import com.valsazo.util.ContextUtils;
import com.valsazo.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class CourseListAdapter extends BaseAdapter implements PinnedSectionListAdapter, SwipeListener {
    private Context context;
    private List<OneCourseInfo> courses;
    /**
     * Type ids must stay 0 and 1, because ListView expects types below getViewTypeCount, which is
     * 2.
     */
    private int headerType = 0;
    private int itemType = 1;
    /**
     * Package-private so the click listener classes read it on each click; a listener set after
     * binding still reaches rows already drawn.
     */
    CourseActionListener listener;
    /**
     * Compared with equals in getView, so it must not be null; values other than "0" and "1" leave
     * item rows with only day, code and time filled.
     */
    private String status;
    
    public CourseListAdapter(Context context, List<OneCourseInfo> list, String status) {
		this.context = context;
		this.courses = list;
		this.status = status;
	}
    
    public void setListener(CourseActionListener listener) {
		this.listener = listener;
	}
    
    @Override
    public boolean isItemViewTypePinned(int viewType) {
        return viewType == headerType;
    }

    public List<SwipeLayout> openLayouts = new ArrayList<SwipeLayout>();

    @Override
    public void trackOpenedLayout(SwipeLayout layout) {
        // Closes every row opened before and then records the new one, so the list never holds
        // more than one entry.
        if(openLayouts.size() > 0) {
            for(SwipeLayout otherLayout : openLayouts) {
                otherLayout.close();
            }
            openLayouts.clear();
        }
        openLayouts.add(layout);
    }

    /**
     * The remaining swipe events need no handling here.
     */
    @Override
    public void onClose(SwipeLayout layout) {
    }

    @Override
    public void onStartClose(SwipeLayout layout) {
    }

    @Override
    public void onStartOpen(SwipeLayout layout) {
    }

    @Override
    public void onOpen(SwipeLayout layout) {
    }

    @Override
    public void onHandRelease(SwipeLayout layout) {
    }

    @Override
    public int getCount() {
    	return courses.size();
    }

    @Override
    public Object getItem(int position) {
    	return courses.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they change whenever entries are inserted or removed.
        return position;
    }

	@Override
	public int getItemViewType(int position) {
		// Dates [A, A, B] give header, item, header: position 0 is always a header, and a later
		// position is a header only when its date differs from the entry above. A null date at any
		// position past 0 throws.
		return position == 0 ? headerType :  (courses.get(position).date.equals(courses.get(position-1).date)) ? itemType : headerType;
	}

	@Override
	public int getViewTypeCount() {
		// Separate recycle pools for the two types, so a convertView handed back matches the type
		// of its position and its tag holds the right fields.
		return 2;
	}

   @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	CourseViewHolder viewHolder = null;
        // Computed before reuse, because header and item holders fill different fields.
        int type = getItemViewType(position);
        if (convertView == null) {
        	viewHolder = new CourseViewHolder(this);
            if (type == headerType) {
                // Inflated with no parent, so the layout root's own layout params are not applied.
                convertView = View.inflate(context, R.layout.layout_section_header_course, null);
                // Header holders fill only dateView; every other field stays null.
                viewHolder.dateView = (TextView)convertView.findViewById(R.id.course_date);
                convertView.setTag(viewHolder);
            } else if (type == itemType) {
                convertView = View.inflate(context, R.layout.layout_list_item_course, null);
                viewHolder.timeRangeView = (TextView)convertView.findViewById(R.id.time_range);
                viewHolder.dayView = (TextView)convertView.findViewById(R.id.day);
                viewHolder.actionButton = (TextView)convertView.findViewById(R.id.course_action);
                viewHolder.codeView = (TextView)convertView.findViewById(R.id.course_code);
                viewHolder.complaintButton = (TextView)convertView.findViewById(R.id.course_complaint_status);
                viewHolder.detailButton = (TextView)convertView.findViewById(R.id.course_detail);
                viewHolder.contentLayout = (RelativeLayout)convertView.findViewById(R.id.swipe_content);
                viewHolder.dividerView = convertView.findViewById(R.id.divider);
                viewHolder.swipeLayout = (SwipeLayout)convertView.findViewById(R.id.swipe);
                viewHolder.swipeLayout.setTag(courses);
                viewHolder.statusView = (TextView)convertView.findViewById(R.id.course_action2);
                convertView.setTag(viewHolder);
            }
        } else {
        	viewHolder = (CourseViewHolder)convertView.getTag();
            if (type == itemType) {
            	viewHolder.swipeLayout.setTag(courses);
            }
        }

        // A header position still maps to a course entry, and only that entry's date is shown.
        OneCourseInfo course = courses.get(position);
        
        if (type == headerType) {
        	viewHolder.dateView.setText(course.date);
        } else if (type == itemType) {  
            // Set on each bind so a reused row reports its swipe events to this adapter.
            viewHolder.swipeLayout.setDragChangeListener(this);
            // The divider shows only when the next entry has the same date. With dates [A, A, B],
            // row 1 is followed by the B header, so its divider is hidden, as on the last row.
            if (position != getCount() - 1) {
            	OneCourseInfo courseNext = courses.get(position + 1);
            	
				if (courses.get(position).date.equals(courseNext.date)) {
					viewHolder.dividerView.setVisibility(View.VISIBLE);
				} else {
					viewHolder.dividerView.setVisibility(View.GONE);
				}
			} else {
				viewHolder.dividerView.setVisibility(View.GONE);
			}
            
            final String isCancel = course.isCancel;
            final String istatus = course.istatus;
            final String evaluationStatus = course.evaluationStatus;//状态：0未评价,1已评价
            final String complaintStatus = course.complaintStatus;//投诉状态：0未投诉,1已投诉
            final String teacherStatus= course.teacherStatus;
            final String userStatus = course.userStatus;
            
            viewHolder.dayView.setText(course.time+"日");
            viewHolder.codeView.setText(course.vcode);
            viewHolder.timeRangeView.setText(course.strStuStartTime + "-" + course.strStuEndTime);
            // Mode "0": the detail button is hidden and the action button follows isCancel.
            if (status.equals("0")) {
            	viewHolder.detailButton.setVisibility(View.GONE);
            	// isCancel "0": swiping is off and the action button hidden; the status label
            	// shows only when teacherStatus or userStatus is "1", and teacherStatus picks its
            	// text.
            	if ("0".equals(isCancel)) {
            		viewHolder.swipeLayout.swipeDisabled = true;
            		if ("1".equals(teacherStatus)|| "1".equals(userStatus)) {
            			viewHolder.actionButton.setVisibility(View.GONE);
            			if ("1".equals(teacherStatus)) {
            				viewHolder.statusView.setText("确认中\n等待老师确认");
            				viewHolder.statusView.setVisibility(View.VISIBLE);
            			} else {
            				viewHolder.statusView.setText("老师发起取消\n等待确认");
            				viewHolder.statusView.setVisibility(View.VISIBLE);
            			}
					} else {
						viewHolder.actionButton.setVisibility(View.GONE);
						viewHolder.statusView.setVisibility(View.GONE);
					}
				} else if("1".equals(isCancel)){
					LogUtil.error("取消");
					viewHolder.statusView.setVisibility(View.GONE);
					viewHolder.actionButton.setEnabled(true);
					viewHolder.actionButton.setVisibility(View.VISIBLE);
					viewHolder.actionButton.setText("取消");
					viewHolder.actionButton.setTextColor(ContextUtils.getColorStateList(R.color.color_txt_gray));
					viewHolder.actionButton.setBackgroundResource(R.drawable.btn_shape_cancle);
					viewHolder.swipeLayout.swipeDisabled = true;
	            } else if ("2".equals(isCancel)) {
	            	viewHolder.statusView.setVisibility(View.GONE);
	            	viewHolder.actionButton.setEnabled(true);
					viewHolder.actionButton.setText("课程完成");
	            	viewHolder.actionButton.setVisibility(View.VISIBLE);
	            	viewHolder.actionButton.setTextColor(ContextUtils.getColorStateList(R.color.color_btn_white));
	            	viewHolder.actionButton.setBackgroundResource(R.drawable.btn_shape_evaluate);
	            	
	            	if ("0".equals(complaintStatus)) {
	            		viewHolder.swipeLayout.swipeDisabled = false;
					} else if ("1".equals(complaintStatus)) {
						viewHolder.swipeLayout.swipeDisabled = true;
					}
				}
            	// Listeners are replaced on every bind, so a reused row reports the course it now
            	// shows; with isCancel "0" the action listener gets "0" and does nothing.
            	viewHolder.complaintButton.setOnClickListener(new ComplaintClickListener(this, course));
            	viewHolder.actionButton.setOnClickListener(new CancelOrFinishClickListener(this, isCancel, course));
            	
            } else if (status.equals("1")) {
            	if ("0".equals(complaintStatus)) {
            		viewHolder.complaintButton.setVisibility(View.VISIBLE);
            		viewHolder.swipeLayout.swipeDisabled = false;
				} else if ("1".equals(complaintStatus)) { //已投诉
					viewHolder.complaintButton.setVisibility(View.GONE);
					viewHolder.swipeLayout.swipeDisabled = true;
				}
            	// 评价
            	LogUtil.error(evaluationStatus+"evaluationStatus");
            	if ("0".equals(evaluationStatus)) {
					viewHolder.actionButton.setVisibility(View.VISIBLE);
				}else if ("1".equals(evaluationStatus)) {
					viewHolder.actionButton.setVisibility(View.GONE);
				}
            	
            	
            	// Detail, evaluate and complaint clicks call onViewDetail, onEvaluate and
            	// onComplaint with this row's course vid.
            	viewHolder.detailButton.setOnClickListener(new DetailClickListener(this, course));
            	viewHolder.actionButton.setOnClickListener(new EvaluateClickListener(this, course));
            	viewHolder.complaintButton.setOnClickListener(new ComplaintStatusClickListener(this, course));
            }
        }

        return convertView;
    }

}
