/*
 * Shows a paged list of forum conversations for one module, fetched through
 * appContext.forumManager by LoadConversationsTask and shown by ConversationAdapter, with a spacer
 * header and a loading footer. pageIndex, hasMore and loadTask form the shared paging state: each
 * task asks for page pageIndex + 1, and the scroll listener starts the next task when the last row
 * comes into view. The refresh menu item and a RESULT_FIRST_USER result from the compose screen
 * both clear the list and reset pageIndex to -1 before loading again. Tapping a row stores the
 * conversation in appContext.forumState and then notifies the host activity, which must implement
 * OnConversationSelectedListener.
 */
package app.forum.stats;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.appyet.activity.forum.ForumNewConversationActivity;
import com.appyet.activity.forum.ForumSignInActivity;
import com.appyet.context.ApplicationContext;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.learn.complete.ms.excel.R;

import model.ConversationPage;
import model.ForumConversation;
import model.ForumData;
import util.ColorUtils;
import util.DateUtils2;
import util.DisplayUtils;
import util.ErrorLogger;
import api.ForumApi.ApiResponse;
import util.BackgroundTask;
import util.BackgroundTask.TaskStatus;
import util.IconTintUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

public class ForumConversationBoxFragment extends Fragment {
	public ApplicationContext appContext;
	public ConversationAdapter adapter;
	public TextView emptyView;
	public ListView listView;
	public View footerView;
	/**
	 * Index of the last page loaded successfully; -1 means none, so the first request asks for
	 * page 0.
	 */
	public int pageIndex = -1;
	/**
	 * Rows requested per page; a reply with fewer rows than this ends paging.
	 */
	public int pageSize = 20;

	/**
	 * Cleared once a short page arrives; while false the scroll listener starts no load and the
	 * footer is removed.
	 */
	public boolean hasMore = true;
	/**
	 * Checked by the scroll listener before it starts a page; onPostExecute sets it back to false
	 * after a successful page.
	 */
	public boolean loading = false;
	public long moduleId;
	public ForumData session;
	/**
	 * The current or most recent task; onPostExecute drops results from any task that is no longer
	 * this one.
	 */
	public LoadConversationsTask loadTask;
	/**
	 * Host activity, set in onAttach.
	 */
	public OnConversationSelectedListener listener;

	public interface OnConversationSelectedListener {
		void onConversationSelected(Long moduleId, String conversationId);
	}

	public ForumConversationBoxFragment() {
	}

	/**
	 * Resolves actionBarSize from the activity's theme to pixels, returning -1 when the attribute
	 * yields no dimension.
	 */
	public int getActionBarHeight() {
		// Calculate ActionBar height
		TypedValue tv = new TypedValue();
		int[] attr = new int[]{com.just.agentweb.R.attr.actionBarSize};
		TypedArray ta = getActivity().obtainStyledAttributes(tv.data, attr);
		int actionBarHeight = ta.getDimensionPixelSize(0, -1);
		ta.recycle();
		return actionBarHeight;
	}

	/**
	 * The bar is hidden only when the fade ends, through FadeOutListener; nothing happens once the
	 * view is gone.
	 */
	public final void hideProgress() {
		try {
			if (getView() != null) {
				ProgressBar progressBar = (ProgressBar) getView().findViewById(R.id.progress);
				// Fade out the list progressbar
				Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_out_fast);
				anim.setAnimationListener(new FadeOutListener(progressBar));
				progressBar.startAnimation(anim);
			}
		} catch (Exception ex) {
			ErrorLogger.log(ex);
		}
	}

	/**
	 * Example: tapping the first conversation gives position 1, which maps to adapter item 0. The
	 * selection is stored in shared state before the listener runs, so the host can read it there.
	 */
	public final void openConversation(int position) {
		// Position 0 is the list header
		ForumConversation conversation = adapter.getItem(position - 1);
		appContext.forumState.selectedConversation = conversation;
		listener.onConversationSelected(moduleId, conversation.conversationId);
	}

	public final void showProgress() {
		try {
			ProgressBar progressBar = (ProgressBar) getView().findViewById(R.id.progress);
			progressBar.setVisibility(View.VISIBLE);
		} catch (Exception ex) {
			ErrorLogger.log(ex);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// onCreateView returns the inflated layout, so the view exists by this point.
		final View view = getView();
		try {
			ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setHomeButtonEnabled(true);

			// This key picks which forum session is used, both for fetching pages and for the
			// sign-in check before composing.
			moduleId = getArguments().getLong("ARG_MODULE_ID");
			session = appContext.forumManager.getForumData(moduleId);

			emptyView = (TextView) view.findViewById(R.id.empty);
			emptyView.setVisibility(View.GONE);
			if (appContext.themeManager.isDarkTheme()) {
				// Dark theme
				emptyView.setTextColor(getResources().getColor(R.color.main_text_dark));
			} else {
				// Light theme
				emptyView.setTextColor(getResources().getColor(R.color.main_text_light));
			}

			listView = (ListView) view.findViewById(R.id.list);
			listView.setVisibility(View.GONE);

			// Add header and footer
			View header = new View(getActivity());
			// The spacer pushes the first row down by the action bar height plus 2 dp converted to
			// pixels.
			header.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, getActionBarHeight() + DisplayUtils.dpToPx(appContext, 2.0f)));
			header.setMinimumHeight(getActionBarHeight());
			header.setClickable(true);
			listView.addHeaderView(header);

			// Setup Listview
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					openConversation(position);
				}
			});
			listView.setOnScrollListener(new AbsListView.OnScrollListener() {

				@Override
				public void onScroll(AbsListView view, int firstVisibleItem,
									 int visibleItemCount, int totalItemCount) {
					// Fires when the last item, the footer included, is on screen; e.g. 5 items
					// visible from index 15 of 20 gives 15 + 5 == 20. A new task is made only
					// after the previous one has FINISHED, so two pages are never requested at
					// once, and nothing starts while loadTask is null.
					if (hasMore && visibleItemCount > 0 && totalItemCount > 0 && ((firstVisibleItem + visibleItemCount) == totalItemCount) && !loading) {
						if (loadTask != null && loadTask.getStatus() == TaskStatus.FINISHED) {
							loadTask = new LoadConversationsTask();
							loadTask.execute();
						}
					}
				}

				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {
				}
			});

			// add footer
			if (hasMore) {
				LayoutInflater inflater = LayoutInflater.from(getActivity());
				footerView = inflater.inflate(R.layout.footer_loading, listView, false);
				listView.addFooterView(footerView);
			}

			// load data
			if (loadTask != null) {
				if (loadTask.getStatus() == TaskStatus.FINISHED) {
					if (adapter == null) {
						listView.setAdapter(adapter);
						listView.setVisibility(View.GONE);
						emptyView.setVisibility(View.VISIBLE);
					} else if (adapter.getCount() > 0) {
						listView.setAdapter(adapter);
						listView.setVisibility(View.VISIBLE);
						emptyView.setVisibility(View.GONE);
					} else {
						listView.setAdapter(adapter);
						listView.setVisibility(View.GONE);
						emptyView.setVisibility(View.VISIBLE);
					}
				}
			} else {
				loadTask = new LoadConversationsTask();
				loadTask.execute();
			}
		} catch (Exception ex) {
			ErrorLogger.log(ex);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 8 is the one used to start ForumNewConversationActivity. Result code
		// RESULT_FIRST_USER reloads the list from page 0.
		if (requestCode == 8 && resultCode == Activity.RESULT_FIRST_USER) {
			//refresh
			if (adapter != null) {
				adapter.clear();
				adapter.notifyDataSetChanged();
				listView.setVisibility(View.GONE);
				emptyView.setVisibility(View.GONE);
			}
			// Back to -1 so the next task fetches page 0; the footer removed after the last page
			// is added back because paging can resume.
			pageIndex = -1;
			hasMore = true;
			if (listView.getFooterViewsCount() == 0) listView.addFooterView(footerView);

			loadTask = new LoadConversationsTask();
			loadTask.execute();
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// The host must implement OnConversationSelectedListener, otherwise attaching fails
			// with a ClassCastException.
			listener = (OnConversationSelectedListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement OnHeadlineSelectedListener");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Enable options menu
		setHasOptionsMenu(true);

		appContext = (ApplicationContext) getActivity().getApplicationContext();
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);

		inflater.inflate(R.menu.forum_conversationbox_option_menu, menu);

		try {
			MenuItem refreshItem = menu.findItem(R.id.menu_refresh);
			MenuItem newItem = menu.findItem(R.id.menu_new_conversation);

			// The comparison is against the exact white ARGB value, so any other background colour
			// takes the white branch.
			if (ColorUtils.parseColor(appContext.themeManager.getThemeConfig().ActionBarBgColor) == Color.WHITE) {
				refreshItem.setIcon(R.drawable.refresh);
				IconTintUtils.tintMenuItem(appContext, refreshItem, R.color.grey600);
				newItem.setIcon(R.drawable.pencil_outline);
				IconTintUtils.tintMenuItem(appContext, newItem, R.color.grey600);
			} else {
				refreshItem.setIcon(R.drawable.refresh);
				IconTintUtils.tintMenuItem(appContext, refreshItem, com.just.agentweb.R.color.white);
				newItem.setIcon(R.drawable.pencil_outline);
				IconTintUtils.tintMenuItem(appContext, newItem, com.just.agentweb.R.color.white);
			}
		} catch (Exception ex) {
			ErrorLogger.log(ex);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Inflate the layout for this fragment
		View view = inflater.inflate(R.layout.forum_conversation_box, null);

		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.menu_refresh:
				// Refresh is ignored while a load is running, so two tasks never fill the list at
				// once.
				if (loadTask == null || loadTask.getStatus() == TaskStatus.FINISHED) {
					if (adapter != null) {
						adapter.clear();
						adapter.notifyDataSetChanged();
						listView.setVisibility(View.GONE);
						emptyView.setVisibility(View.GONE);
					}
					pageIndex = -1;
					hasMore = true;
					// Resetting to -1 makes the new task start again from page 0.
					if (listView.getFooterViewsCount() == 0) listView.addFooterView(footerView);

					loadTask = new LoadConversationsTask();
					loadTask.execute();
				}
				break;
			case R.id.menu_new_conversation:
				// With no signed-in session the sign-in screen opens instead; it is started from
				// the application context, which requires FLAG_ACTIVITY_NEW_TASK.
				if (!session.isSignedIn()) {
					Intent signInIntent = new Intent(appContext, ForumSignInActivity.class);
					signInIntent.putExtra("ARG_MODULE_ID", moduleId);
					signInIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					appContext.startActivity(signInIntent);
				} else {
					Intent composeIntent = new Intent(appContext, ForumNewConversationActivity.class);
					composeIntent.putExtra("ARG_MODULE_ID", moduleId);
					// Started from the activity, not the fragment, with request code 8, the code
					// that onActivityResult checks.
					getActivity().startActivityForResult(composeIntent, 8);
				}
				break;
			default:
				break;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		// The refresh item is enabled again each time the menu is prepared.
		final MenuItem item = menu.findItem(R.id.menu_refresh);
		item.setEnabled(true);

		super.onPrepareOptionsMenu(menu);
	}

	@Override
	public void onResume() {
		super.onResume();
		setMenuVisibility(true);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	/**
	 * One page fetch: onPreExecute hides the empty text and shows the spinner, doInBackground
	 * requests page pageIndex + 1, and onPostExecute appends the rows and updates the paging
	 * state.
	 */
	public class LoadConversationsTask extends BackgroundTask<Void, Void, ApiResponse<ConversationPage>> {

		@Override
		public void onPreExecute() {
			emptyView.setVisibility(View.GONE);
			showProgress();
		}

		@Override
		public ApiResponse<ConversationPage> doInBackground(Void... params) {
			try {
				// load data
				int page = pageIndex + 1;
				return appContext.forumManager.getConversations(moduleId, page, pageSize);
			} catch (Exception ex) {
				ErrorLogger.log(ex);
			}
			// A null result stands for any exception and takes the error branch in onPostExecute.
			return null;
		}

		@Override
		public void onPostExecute(ApiResponse<ConversationPage> result) {
			// The fragment may have been detached while the request ran. Its views must not be
			// touched then, nor by a task that a reload has replaced.
			if (!isAdded() || loadTask != this) return;

			// Any of these failures ends the update here and leaves pageIndex and hasMore
			// unchanged.
			if (result == null || !result.success || result.data == null || result.data.conversations == null || result.data.conversations.size() < 0) {
				// Rows that earlier pages loaded stay shown.
				if (adapter == null || adapter.getCount() == 0) {
					listView.setVisibility(View.GONE);
					emptyView.setVisibility(View.VISIBLE);
				}

				// The server's message is preferred; a missing or empty one falls back to the
				// generic error string.
				String message = null;
				if (result != null && result.message != null && result.message.length() > 0) {
					message = result.message;
				} else {
					message = getString(R.string.standard_error_message);
				}
				Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();

				hideProgress();
				return;
			}

			// The first successful page creates the adapter with the card layout for the current
			// theme; later pages are appended to it.
			pageIndex++;
			if (adapter == null) {
				if (appContext.themeManager.isDarkTheme()) {
					adapter = new ConversationAdapter(appContext, R.layout.forum_conversation_box, result.data.conversations, R.layout.forum_conversation_box_card_dark);
				} else {
					adapter = new ConversationAdapter(appContext, R.layout.forum_conversation_box, result.data.conversations, R.layout.forum_conversation_box_card_light);
				}
				listView.setAdapter(adapter);
			} else {
				adapter.addAll(result.data.conversations);
				// Covers a list rebuilt while this task ran, whose new ListView has no adapter
				// yet.
				if (listView.getAdapter() == null) {
					listView.setAdapter(adapter);
				}
			}
			// A short page means there is nothing more to load
			if (result.data.conversations.size() < pageSize) {
				hasMore = false;
			}
			// Example: with pageSize 20, a page of 13 rows clears hasMore and drops the footer; a
			// page of exactly 20 keeps it, and the next scroll fetches a page that is short or
			// empty and ends paging.
			if (!hasMore) {
				listView.removeFooterView(footerView);
			}

			if (adapter == null || adapter.getCount() == 0) {
				listView.setVisibility(View.GONE);
				emptyView.setVisibility(View.VISIBLE);
			} else {
				listView.setVisibility(View.VISIBLE);
				emptyView.setVisibility(View.GONE);
			}

			// Only after the first page, the list scrolls to the first conversation, just past the
			// header spacer.
			if (pageIndex == 0) {
				listView.setSelection(listView.getHeaderViewsCount());
			}
			loading = false;
			hideProgress();
			hideProgress();
		}

		@Override
		public void onProgressUpdate(Void... values) {
		}
	}

	/**
	 * Sets the bar GONE when the fade finishes; the animation alone does not change its
	 * visibility.
	 */
	public class FadeOutListener implements Animation.AnimationListener {

		public ProgressBar progressBar;

		public FadeOutListener(ProgressBar progressBar) {
			this.progressBar = progressBar;
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			progressBar.setVisibility(View.GONE);
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationStart(Animation animation) {
		}
	}

	/**
	 * Row subviews cached in the row's tag so a recycled row skips the findViewById lookups.
	 */
	public class ConversationViewHolder {
		public SimpleDraweeView avatarView;
		public TextView timeView;
		public TextView titleView;
		public TextView authorView;
		public TextView contentView;
	}

	/**
	 * ArrayAdapter keeps the list it is given, so items also sees rows that addAll appends, and
	 * getView reads from it by position.
	 */
	public class ConversationAdapter extends ArrayAdapter<ForumConversation> {
		public LayoutInflater inflater;
		public ApplicationContext appContext;
		public List<ForumConversation> items;
		public int layoutResId;

		/**
		 * resource is passed only to ArrayAdapter; getView inflates layoutResId, the themed card.
		 */
		public ConversationAdapter(Context context, int resource, List<ForumConversation> items, int layoutResId) {
			super(context, resource, items);

			this.appContext = (ApplicationContext) context.getApplicationContext();
			this.items = items;
			this.layoutResId = layoutResId;
			inflater = (LayoutInflater) appContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			try {
				ConversationViewHolder holder;
				// A fresh row is inflated and its holder stored in the tag; a recycled row reuses
				// that holder.
				if (convertView == null) {
					convertView = inflater.inflate(layoutResId, null, false);
					holder = new ConversationViewHolder();
					holder.authorView = (TextView) convertView.findViewById(R.id.conversationauthor);
					holder.timeView = (TextView) convertView.findViewById(R.id.conversationtime);
					holder.titleView = (TextView) convertView.findViewById(R.id.conversationtitle);
					holder.contentView = (TextView) convertView.findViewById(R.id.shortcontent);
					holder.avatarView = (SimpleDraweeView) convertView.findViewById(R.id.usericon);
					convertView.setTag(holder);
				} else {
					holder = (ConversationViewHolder) convertView.getTag();
				}

				ForumConversation conversation = items.get(position);
				String author = null;
				String icon = null;
				// Author name and avatar come from the extras entry keyed by authorKey, a map
				// holding icon_url and a byte-array username; the bytes are decoded with the
				// platform default charset.
				if (conversation.extras != null) {
					if (conversation.extras.containsKey(conversation.authorKey)) {
						HashMap<String, Object> authorItem = (HashMap<String, Object>) conversation.extras.get(conversation.authorKey);
						if (authorItem.containsKey("icon_url")) {
							icon = (String) authorItem.get("icon_url");
						}
						if (authorItem.containsKey("username")) {
							author = new String((byte[]) authorItem.get("username"));
						}
					}
					// Passing the old controller lets Fresco reuse it when a recycled row gets a
					// new URL; with no URL the theme's default avatar is shown.
					if (icon != null && icon.length() > 0) {
						Uri uri = Uri.parse(icon);
						AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
								.setUri(uri)
								.setAutoPlayAnimations(true)
								.setOldController(holder.avatarView.getController())
								.build();
						holder.avatarView.setController(controller);
					} else {
						if (appContext.themeManager.isDarkTheme()) {
							holder.avatarView.setImageResource(R.drawable.default_avatar_dark);
						} else {
							holder.avatarView.setImageResource(R.drawable.default_avatar_light);
						}
					}
				} else {
					holder.avatarView.setImageResource(appContext.themeManager.isDarkTheme() ? R.drawable.default_avatar_dark : R.drawable.default_avatar_light);
				}
				// When no username was found, the author key itself is shown.
				if (author == null) author = conversation.authorKey;
				holder.authorView.setText(author);

				if (conversation.date != null) {
					Date date = conversation.date;
					holder.timeView.setVisibility(View.VISIBLE);
					Date today = new Date();
					// Conversations from today show a time, older ones a date, both in the
					// device's time zone.
					if (DateUtils2.isSameDay(date, today)) {
						holder.timeView.setText(DateUtils2.formatTime(appContext, date, TimeZone.getDefault()));
					} else {
						holder.timeView.setText(DateUtils2.formatDate(appContext, date, TimeZone.getDefault()));
					}
				} else {
					// A missing date empties the text so a recycled row does not keep the previous
					// row's time.
					holder.timeView.setVisibility(View.VISIBLE);
					holder.timeView.setText("");
				}

				if (appContext.themeManager.isDarkTheme()) {
					holder.titleView.setTextColor(appContext.getResources().getColor(R.color.theme_dark_title));
					holder.timeView.setTextColor(appContext.getResources().getColor(R.color.theme_dark_footer));
					holder.authorView.setTextColor(appContext.getResources().getColor(R.color.theme_dark_footer));
					holder.contentView.setTextColor(appContext.getResources().getColor(R.color.theme_dark_footer));
				} else {
					holder.titleView.setTextColor(appContext.getResources().getColor(R.color.theme_light_title));
					holder.timeView.setTextColor(appContext.getResources().getColor(R.color.theme_light_footer));
					holder.authorView.setTextColor(appContext.getResources().getColor(R.color.theme_light_footer));
					holder.contentView.setTextColor(appContext.getResources().getColor(R.color.theme_light_footer));
				}

				// A missing or empty title hides the title view instead of leaving a blank line.
				if (conversation.title != null && conversation.title.length() > 0) {
					holder.titleView.setVisibility(View.VISIBLE);
					holder.titleView.setText(conversation.title);
				} else {
					holder.titleView.setVisibility(View.GONE);
				}
			} catch (Exception ex) {
				// A failure while binding is logged, and the row is returned filled only as far as
				// binding got.
				ErrorLogger.log(ex);
			}
			return convertView;
		}
	}
}
