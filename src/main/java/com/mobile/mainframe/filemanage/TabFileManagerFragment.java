/*
 * Builds one file-manager page from the files passed in its arguments. newInstance stores the page
 * kind and the list, and onCreateView filters the list to that kind. FileListAdapter then groups
 * the files by start date, and every group is expanded once. The adapter holds the filtered list,
 * the day groups, the edit flag and the selected files, and each child row maps back to an index
 * in that list, which is the index the click listener hands to the delegate. Taps reach the host
 * only after setDelegate, and the host switches edit mode or select-all through
 * getListViewAdapter.
 */
package com.mobile.mainframe.filemanage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.EasyLive.R;
import com.mobile.common.vo.RecodeFile;
import com.mobile.wiget.business.BusinessController;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One page of the file manager: the files of one kind (oid "0" pictures, "1" recordings), grouped
 * by day. A tap opens a file, a long press starts edit mode, where taps select files.
 */
public class TabFileManagerFragment extends Fragment {

	private static final String ARG_OID = "oid";
	private static final String ARG_FILES = "files";

	private FileListAdapter listViewAdapter;
	private ExpandableListView exPandListView;
	private TextView noDataTxt;
	private TabFileManagerFragmentDelegate delegate;

	public static TabFileManagerFragment newInstance(String oid, ArrayList<RecodeFile> files) {
		TabFileManagerFragment f = new TabFileManagerFragment();
		Bundle b = new Bundle();
		b.putString(ARG_OID, oid);
		// The list may be null, and filesOfKind then falls back to the saved files.
		b.putSerializable(ARG_FILES, files);
		f.setArguments(b);
		return f;
	}

	public void setDelegate(TabFileManagerFragmentDelegate delegate) {
		this.delegate = delegate;
	}

	@SuppressWarnings("unchecked")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_tab_filemanager, container, false);
		exPandListView = (ExpandableListView) view.findViewById(R.id.elv_filemanage_files);
		noDataTxt = (TextView) view.findViewById(R.id.txt_filemanage_no_data);
		listViewAdapter = new FileListAdapter(getActivity());
		// The cast is unchecked, and a missing list is replaced with BusinessController's full
		// list before filtering.
		listViewAdapter.update(filesOfKind((ArrayList<RecodeFile>) getArguments().getSerializable(ARG_FILES)));
		exPandListView.setAdapter(listViewAdapter);
		// This must follow setAdapter, since the list can expand only the groups the adapter
		// reports, and here every group present at creation is opened.
		listViewAdapter.openGroup(exPandListView);
		setNoDataView(listViewAdapter.getGroupCount() == 0);
		exPandListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				// Maps the row to an index in the page's filtered list, not in the full file list;
				// for example, group 1 child 0 is the first file of the second day.
				int position = listViewAdapter.getFilePosition(groupPosition, childPosition);
				// In edit mode a tap flips that file's selection, then reports whether every file
				// is selected and whether at least one is.
				if (listViewAdapter.getEdit()) {
					listViewAdapter.toggle(position);
					if (delegate != null) {
						delegate.onClickChangeSelectStatus(listViewAdapter.getIsAllSelect());
						delegate.onClickChangeDeleteStatus(listViewAdapter.getSelectList().size() > 0);
					}
				} else if (delegate != null) {
					delegate.onClickRecodeFileDetails(position);
				}
				// The tap is consumed in both modes.
				return true;
			}
		});
		// Set on the whole list, so it fires on day headers too; position is a flat row position,
		// not a file index, and is not passed on, and entering edit mode is left to the delegate.
		exPandListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				if (delegate != null) {
					delegate.onLongClickRecodeFile();
				}
				return true;
			}
		});
		return view;
	}

	/**
	 * The page's own kind of the given files (oid "0": pictures, type 1; else the recordings);
	 * the saved files when none were given, as the page may be built after the first load.
	 */
	private List<RecodeFile> filesOfKind(List<RecodeFile> files) {
		if (files == null) {
			files = BusinessController.getInstance().getAllRecordFiles();
		}
		boolean pictures = "0".equals(getArguments().getString(ARG_OID));
		List<RecodeFile> kind = new ArrayList<RecodeFile>();
		for (RecodeFile file : files) {
			// With oid "0" only type 1 files are kept, and for any other oid every file except
			// type 1 is kept; for example, a type 2 file lands on the "1" page.
			if ((file.getiFileType() == 1) == pictures) {
				kind.add(file);
			}
		}
		return kind;
	}

	public void setNoDataView(boolean noData) {
		// The views are null before onCreateView, so an early call does nothing.
		if (noDataTxt == null) {
			return;
		}
		noDataTxt.setVisibility(noData ? View.VISIBLE : View.GONE);
		exPandListView.setVisibility(noData ? View.GONE : View.VISIBLE);
	}

	public FileListAdapter getListViewAdapter() {
		return listViewAdapter;
	}

	public ExpandableListView getExPandListView() {
		return exPandListView;
	}

	public interface TabFileManagerFragmentDelegate {
		void onClickRecodeFileDetails(int position);

		void onLongClickRecodeFile();

		void onClickChangeSelectStatus(boolean isClickAll);

		void onClickChangeDeleteStatus(boolean isClickAll);
	}

	/**
	 * The files grouped by their day, in the order given; a child stands for its index in that
	 * list, which is what the file manager opens.
	 */
	public static class FileListAdapter extends BaseExpandableListAdapter {

		private final Context context;
		/**
		 * Held as given rather than copied, and replaced on each update.
		 */
		private List<RecodeFile> files = new ArrayList<RecodeFile>();
		private final List<String> days = new ArrayList<String>();
		/**
		 * Parallel to days: for each group, the indexes into files of that day's entries.
		 */
		private final List<List<Integer>> children = new ArrayList<List<Integer>>();
		/**
		 * Holds file objects rather than indexes, so a selection outlives a regrouping wherever
		 * equals matches.
		 */
		private final List<RecodeFile> selectList = new ArrayList<RecodeFile>();
		private boolean isEdit;

		public FileListAdapter(Context context) {
			this.context = context;
		}

		public void update(List<RecodeFile> recodeFiles) {
			// A null list becomes empty, so the getters never see null.
			files = recodeFiles == null ? new ArrayList<RecodeFile>() : recodeFiles;
			// LinkedHashMap keeps days in first-appearance order, and one day's files need not be
			// adjacent; for example, dates A, B, A give group A [0, 2] and group B [1].
			Map<String, List<Integer>> byDay = new LinkedHashMap<String, List<Integer>>();
			for (int i = 0; i < files.size(); i++) {
				String day = files.get(i).getStrStartDate();
				if (day == null) {
					// Files without a date share the group keyed by the empty string.
					day = "";
				}
				if (!byDay.containsKey(day)) {
					byDay.put(day, new ArrayList<Integer>());
				}
				byDay.get(day).add(i);
			}
			days.clear();
			children.clear();
			for (Map.Entry<String, List<Integer>> e : byDay.entrySet()) {
				days.add(e.getKey());
				children.add(e.getValue());
			}
			// Drops selections that are not in the new list, compared by equals.
			selectList.retainAll(files);
			notifyDataSetChanged();
		}

		public void openGroup(ExpandableListView listView) {
			for (int i = 0; i < getGroupCount(); i++) {
				listView.expandGroup(i);
			}
		}

		public int getFilePosition(int groupPosition, int childPosition) {
			return children.get(groupPosition).get(childPosition);
		}

		public void toggle(int position) {
			RecodeFile file = files.get(position);
			// remove returns false when the file was not selected, so one call always flips its
			// state.
			if (!selectList.remove(file)) {
				selectList.add(file);
			}
			notifyDataSetChanged();
		}

		public boolean getIsAllSelect() {
			// An empty page never counts as all selected.
			return files.size() > 0 && selectList.size() == files.size();
		}

		/**
		 * Neither this nor selectInvert redraws, so check marks change on screen only after the
		 * caller notifies the adapter.
		 */
		public void setSelectAll(boolean selectAll) {
			selectList.clear();
			if (selectAll) {
				selectList.addAll(files);
			}
		}

		/**
		 * For example, files [a, b, c] with [b] selected leave [a, c] selected.
		 */
		public void selectInvert() {
			List<RecodeFile> inverted = new ArrayList<RecodeFile>(files);
			inverted.removeAll(selectList);
			selectList.clear();
			selectList.addAll(inverted);
		}

		public List<RecodeFile> getSelectList() {
			return selectList;
		}

		public boolean getEdit() {
			return isEdit;
		}

		public void setIsEdit(boolean isEdit) {
			this.isEdit = isEdit;
			// Leaving edit mode drops every selection.
			if (!isEdit) {
				selectList.clear();
			}
		}

		@Override
		public int getGroupCount() {
			return days.size();
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			return children.get(groupPosition).size();
		}

		@Override
		public Object getGroup(int groupPosition) {
			return days.get(groupPosition);
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return files.get(getFilePosition(groupPosition, childPosition));
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			// The child id is the file index, the same value getFilePosition returns.
			return getFilePosition(groupPosition, childPosition);
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.item_filemanage_group, parent, false);
			}
			((TextView) convertView.findViewById(R.id.txt_filemanage_group_date)).setText(days.get(groupPosition));
			return convertView;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.item_filemanage_file, parent, false);
			}
			RecodeFile file = (RecodeFile) getChild(groupPosition, childPosition);
			((TextView) convertView.findViewById(R.id.txt_filemanage_file_name)).setText(file.getStrFileName());
			ImageView thumb = (ImageView) convertView.findViewById(R.id.img_filemanage_file_thumb);
			// Decodes the image file on every bind; a null path or a failed decode shows the
			// default picture.
			Bitmap bitmap = file.getStrImage() == null ? null : BitmapFactory.decodeFile(file.getStrImage());
			if (bitmap != null) {
				thumb.setImageBitmap(bitmap);
			} else {
				thumb.setImageResource(R.mipmap.img_channel_default);
			}
			ImageView check = (ImageView) convertView.findViewById(R.id.img_filemanage_file_check);
			// Check marks are shown only in edit mode.
			check.setVisibility(isEdit ? View.VISIBLE : View.GONE);
			check.setImageResource(selectList.contains(file) ? R.drawable.device_select_choice : R.drawable.device_select_choice_no);
			return convertView;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}
	}
}
