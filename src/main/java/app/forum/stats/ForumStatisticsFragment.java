/*
 * Loads a forum module's statistics off the main thread and shows them as rows in a single list
 * card, or an empty text view when there is nothing to show. onActivityCreated reads the module
 * id, looks up the forum data, hides both the card and the empty view, and starts a
 * StatisticsLoadTask. The refresh menu item and any activity result with request code 111 start
 * the task again. The task shows the progress bar, fetches the statistics (loading forum info
 * first when it is missing), and builds one row per reported counter. The bar fades out after both
 * success and failure. The fragment fields hold the views and task these steps share, and the
 * views are found through the activity, so the theme layout must already be inflated when
 * onActivityCreated runs.
 */
package app.forum.stats;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.appyet.context.ApplicationContext;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.learn.complete.ms.excel.R;

import api.ForumApi.ApiResponse;
import data.StatisticsItem;
import it.gmariotti.cardslib.library.internal.Card;
import it.gmariotti.cardslib.library.internal.CardHeader;
import it.gmariotti.cardslib.library.prototypes.CardWithList;
import it.gmariotti.cardslib.library.prototypes.LinearListView;
import it.gmariotti.cardslib.library.view.CardViewNative;
import model.ForumData;
import model.ForumStatistics;
import util.BackgroundTask;
import util.ColorUtils;
import util.ErrorLogger;
import util.IconTintUtils;

import java.text.DecimalFormat;
import java.text.Format;
import java.util.ArrayList;
import java.util.List;

public class ForumStatisticsFragment extends Fragment {
    /**
     * Set in onCreate by casting the application object, so the application must be an
     * ApplicationContext. It supplies the forum manager and theme manager used by onCreateView,
     * the menu, the task and every card class.
     */
    public ApplicationContext applicationContext;

    /**
     * Read from the "ARG_MODULE_ID" argument; getLong yields 0 when the key is absent. Every forum
     * manager call in the task passes this id.
     */
    public long moduleId;
    /**
     * Cached forum data for moduleId; the task checks its forumInfo to decide whether info must be
     * loaded before the statistics.
     */
    public ForumData forum;
    public CardViewNative statisticsCard;
    public TextView emptyView;

    /**
     * Holds the most recently started task, so the refresh handler can check its status before
     * starting another.
     */
    public StatisticsLoadTask loadTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        applicationContext = (ApplicationContext) getActivity().getApplicationContext();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        moduleId = getArguments().getLong("ARG_MODULE_ID");
        forum = applicationContext.forumManager.getForumData(moduleId);

        // Both views begin hidden; onPostExecute later makes exactly one of them visible.
        statisticsCard = (CardViewNative) getActivity().findViewById(R.id.card_statistics_stats);
        statisticsCard.setVisibility(View.GONE);
        emptyView = (TextView) getActivity().findViewById(R.id.empty);
        emptyView.setVisibility(View.GONE);

        loadTask = new StatisticsLoadTask();
        loadTask.execute();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The theme picks one of two layouts. Each must contain the progress bar id that
        // showProgress and fadeOutProgress look up.
        View view = null;
        if (applicationContext.themeManager.isDarkTheme()) {
            view = inflater.inflate(R.layout.forum_statistics_dark,
                    null);
        } else {
            view = inflater.inflate(R.layout.forum_statistics_light,
                    null);
        }

        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result for request code 111 starts a fresh load whatever the resultCode, and without
        // checking whether a task is still running.
        if (requestCode == 111) {
            loadTask = new StatisticsLoadTask();
            loadTask.execute();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.forum_statistics_option_menu, menu);
        // A missing refresh item or an unparsable action bar colour throws here; the exception is
        // logged and the menu stays as inflated.
        try {
            MenuItem refreshItem = menu.findItem(R.id.menu_refresh);
            // On a white action bar the refresh icon is tinted grey600, otherwise white.
            if (ColorUtils.parseColor(applicationContext.themeManager.getThemeConfig().ActionBarBgColor) == Color.WHITE) {
                refreshItem.setIcon(R.drawable.refresh);
                IconTintUtils.tintMenuItem(applicationContext, refreshItem, R.color.grey600);
            } else {
                refreshItem.setIcon(R.drawable.refresh);
                IconTintUtils.tintMenuItem(applicationContext, refreshItem, com.just.agentweb.R.color.white);
            }
        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_refresh:
                // A new task starts only when none exists yet or the previous one has finished, so
                // taps during a load are ignored.
                if (loadTask == null || loadTask.getStatus() == BackgroundTask.TaskStatus.FINISHED) {
                    loadTask = new StatisticsLoadTask();
                    loadTask.execute();
                }
                break;
        }

        // The superclass result is returned even after handling refresh.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forces the options menu visible on every resume so the refresh item is shown.
        setMenuVisibility(true);
    }

    /**
     * The task takes no parameters and reports no progress. Its result is the API response, or
     * null when the background work threw.
     */
    public class StatisticsLoadTask extends BackgroundTask<Void, Void, ApiResponse<ForumStatistics>> {
        @Override
        public void onPreExecute() {
            // On Pre Execute
            callShowProgress(ForumStatisticsFragment.this);
        }

        @Override
        public ApiResponse<ForumStatistics> doInBackground(Void... params) {
            // On Do In Background
            try {
                // Forum info is loaded before the statistics whenever it is still missing. If
                // getForumData returned null, the exception is caught and logged and the task yields
                // null.
                if (getForum(ForumStatisticsFragment.this).forumInfo == null) {
                    applicationContext.forumManager.loadForumInfo(moduleId);
                }
                // The response is returned unchecked; success and data are tested later on the
                // main thread in onPostExecute.
                return applicationContext.forumManager.getStatistics(moduleId);
            } catch (Exception ex) {
                ErrorLogger.log(ex);
                return null;
            }
        }

        @Override
        public void onProgressUpdate(Void... values) {
            // On Progress Update
        }

        @Override
        public void onPostExecute(ApiResponse<ForumStatistics> response) {
            // If the fragment was detached while the task ran, getString and getActivity cannot be
            // used, so the result is dropped. In that case the progress bar is not faded out
            // either.
            if (!isAdded()) {
                return;
            }

            // On Post Execute
            if (response != null && response.success && response.data != null) {
                // DecimalFormat with default settings groups digits in the default locale. For
                // example, 1234567 becomes "1,234,567" in an English locale.
                final Format formatter = new DecimalFormat();

                // Rows are added in a fixed order: threads, posts, members, active members,
                // online, guests. Any null counter is skipped, so the card lists only what the
                // server reported.
                List<StatisticsItem> itemList = new ArrayList<StatisticsItem>();
                if (response.data.totalThreads != null) {
                    StatisticsItem item = new StatisticsItem();
                    item.label = getString(R.string.total_threads);
                    item.value = formatter.format(response.data.totalThreads);
                    itemList.add(item);
                }

                if (response.data.totalPosts != null) {
                    StatisticsItem item = new StatisticsItem();
                    item.label = getString(R.string.total_posts);
                    item.value = formatter.format(response.data.totalPosts);
                    itemList.add(item);
                }

                if (response.data.totalMembers != null) {
                    StatisticsItem item = new StatisticsItem();
                    item.label = getString(R.string.total_members);
                    item.value = formatter.format(response.data.totalMembers);
                    itemList.add(item);
                }

                if (response.data.activeMembers != null) {
                    StatisticsItem item = new StatisticsItem();
                    item.label = getString(R.string.active_members);
                    item.value = formatter.format(response.data.activeMembers);
                    itemList.add(item);
                }

                if (response.data.totalOnline != null) {
                    StatisticsItem item = new StatisticsItem();
                    item.label = getString(R.string.total_online);
                    item.value = formatter.format(response.data.totalOnline);
                    itemList.add(item);
                }

                if (response.data.guestOnline != null) {
                    StatisticsItem item = new StatisticsItem();
                    item.label = getString(R.string.guest_online);
                    item.value = formatter.format(response.data.guestOnline);
                    itemList.add(item);
                }


                // A successful response whose six counters are all null still ends in the empty
                // view.
                if (itemList.size() > 0) {
                    StatisticsCardList cardList = new StatisticsCardList(applicationContext);
                    cardList.setItems(itemList);

                    // The first load attaches the list with setCard; later reloads hand the new
                    // list to the card already attached through replaceCard().
                    if (getStatisticsCard(ForumStatisticsFragment.this).getCard() == null) {
                        getStatisticsCard(ForumStatisticsFragment.this).setCard(cardList);
                    } else {
                        getStatisticsCard(ForumStatisticsFragment.this).replaceCard(cardList);
                    }
                    getStatisticsCard(ForumStatisticsFragment.this).setVisibility(View.VISIBLE);
                    getEmptyView(ForumStatisticsFragment.this).setVisibility(View.GONE);
                } else {
                    getStatisticsCard(ForumStatisticsFragment.this).setVisibility(View.GONE);
                    getEmptyView(ForumStatisticsFragment.this).setVisibility(View.VISIBLE);
                }


            } else {
                // This path covers a null response from a background exception, a response with
                // success false, and a success that has no data.
                getStatisticsCard(ForumStatisticsFragment.this).setVisibility(View.GONE);
                getEmptyView(ForumStatisticsFragment.this).setVisibility(View.VISIBLE);
                // A toast appears only when the server sent a non-empty message; a null response
                // shows just the empty view.
                if (response != null) {
                    if (response.message != null && response.message.length() > 0) {
                        String message = response.message;
                        Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
                    }
                }
            }

            // 성공이든 실패든 progress 원형 사라지게
            callFadeOutProgress(ForumStatisticsFragment.this);
        }
    }

    /**
     * Card whose rows come from the statistics list. setItems must run before the card is
     * attached, because the init call there is what reads the list.
     */
    public class StatisticsCardList extends CardWithList {
        public List<StatisticsItem> statistics;

        public List<ListObject> rows;

        public StatisticsCardList(Context context) {
            super(context);
        }

        public void setItems(List<StatisticsItem> statistics) {
            this.statistics = statistics;
            // init builds the card from the list just stored, so the list must be assigned first;
            // initChildren iterates it directly.
            init();
        }

        @Override
        public int getChildLayoutId() {
            // Row layout per theme; both variants need the row_label, row_value and icon ids that
            // setupChildView looks up.
            if (applicationContext.themeManager.isDarkTheme()) {
                return R.layout.forum_statistics_cardwithlist_item_dark;
            } else {
                return R.layout.forum_statistics_cardwithlist_item_light;
            }
        }

        @Override
        public CardHeader initCardHeader() {
            // No image URL is assigned here, so unless one is set elsewhere the header icon ends
            // up hidden.
            StatisticsHeaderCard header = new StatisticsHeaderCard(getContext());
            header.setTitle(getString(R.string.statistics));

            return header;
        }

        @Override
        public void initCard() {
        }

        @Override
        public List<ListObject> initChildren() {
            // The row list is rebuilt on each call: one row per statistics item, each with the
            // same label icon.
            rows = new ArrayList<ListObject>();

            for (StatisticsItem item : this.statistics) {
                StatisticsRowCard card = new StatisticsRowCard(this);
                card.title = item.label;
                card.value = item.value;
                card.iconRes = R.drawable.label_variant_outline;
                rows.add(card);
            }

            return rows;
        }

        @Override
        public View setupChildView(int index, ListObject card, View contentView, ViewGroup parent) {
            TextView textLabel = (TextView) contentView.findViewById(R.id.row_label);
            TextView textValue = (TextView) contentView.findViewById(R.id.row_value);
            ImageView imageView = (ImageView) contentView.findViewById(com.just.agentweb.R.id.icon);

            StatisticsRowCard row = (StatisticsRowCard) card;
            textLabel.setText(row.title);
            // Values longer than 20 characters are cut to their first 19 plus "...". A
            // 25-character value shows 19 characters and the ellipsis, 22 in all, while a value of
            // exactly 20 shows in full. Tapping the row toasts the full value.
            if (row.value.length() > 20) {
                textValue.setText(row.value.substring(0, 19) + "...");
            } else {
                textValue.setText(row.value);
            }
            imageView.setImageResource(row.iconRes);
            // The icon is tinted with the value text's current colour, so it follows whichever
            // themed row layout was inflated.
            imageView.setColorFilter(textValue.getCurrentTextColor());

            return contentView;
        }

        // 커스텀 헤더 카드
        public class StatisticsHeaderCard extends CardHeader {
            /**
             * When null or empty, the header icon is set to GONE instead of loading an image.
             */
            public String imageUrl;

            public StatisticsHeaderCard(Context context) {
                super(context, R.layout.forum_statistics_cardwithlist_header_info);
            }

            @Override
            public void setupInnerViewElements(ViewGroup parent, View view) {
                if (view != null) {
                    SimpleDraweeView cardHeaderIcon = (SimpleDraweeView) view.findViewById(R.id.card_header_ico);
                    if (cardHeaderIcon != null) {
                        if (TextUtils.isEmpty(imageUrl)) {
                            cardHeaderIcon.setVisibility(View.GONE);
                        } else {
                            try {
                                // The old controller is passed in so Fresco can reuse it, and
                                // animated images do not autoplay. A bad URI or pipeline error is
                                // logged and leaves the icon view as it was.
                                cardHeaderIcon.setController(com.facebook.drawee.backends.pipeline.Fresco
                                        .newDraweeControllerBuilder().setImageRequest(ImageRequestBuilder.newBuilderWithSource(Uri.parse(imageUrl)).build()).setAutoPlayAnimations(false)
                                        .setOldController(cardHeaderIcon.getController()).build());
                            } catch (Exception ex) {
                                ErrorLogger.log(ex);
                            }
                        }
                    }

                    TextView cardHeaderTitle = (TextView) view.findViewById(R.id.card_header_title);
                    if (cardHeaderTitle != null) {
                        // mTitle is the value given to setTitle in initCardHeader.
                        cardHeaderTitle.setText(this.mTitle);
                        if (applicationContext.themeManager.isDarkTheme()) {
                            cardHeaderTitle.setTextColor(applicationContext.getResources().getColor(R.color.theme_dark_title));
                        } else {
                            cardHeaderTitle.setTextColor(applicationContext.getResources().getColor(R.color.theme_light_title));
                        }
                    }
                }
            }
        }

        // 커스텀 row 아이템
        public class StatisticsRowCard extends DefaultListObject {

            public String title;

            public String value;

            public int iconRes;

            /**
             * The click listener is attached in the constructor, so every row built by
             * initChildren gets it.
             */
            public StatisticsRowCard(Card parentCard) {
                super(parentCard);
                initClickListener();
            }

            public final void initClickListener() {
                setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(LinearListView linearListView, View view, int i, ListObject object) {
                        StatisticsRowCard row = (StatisticsRowCard) object;
                        // The toast shows the untruncated value, which is the only way to read
                        // values longer than 20 characters in full.
                        Toast.makeText(applicationContext, row.value, Toast.LENGTH_LONG).show();
                    }
                });
            }
        }
    }

    /**
     * Once the fade ends, this sets the bar to GONE. Without it, the bar would return to full
     * opacity, because the animation restores the view when it finishes.
     */
    public class ProgressFadeListener implements Animation.AnimationListener {
        public ProgressBar bar;

        public ProgressFadeListener(ProgressBar progress) {
            bar = progress;
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            //progress bar invisible after animation
            bar.setVisibility(View.GONE);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }
    }

    /**
     * Static accessors through which the inner task reaches the fragment's fields and methods;
     * each one only reads a field or forwards a call.
     */
    public static ForumData getForum(ForumStatisticsFragment forumStatisticsFragment) {
        return forumStatisticsFragment.forum;
    }

    public static CardViewNative getStatisticsCard(ForumStatisticsFragment forumStatisticsFragment) {
        return forumStatisticsFragment.statisticsCard;
    }

    public static TextView getEmptyView(ForumStatisticsFragment forumStatisticsFragment) {
        return forumStatisticsFragment.emptyView;
    }

    public static void callFadeOutProgress(ForumStatisticsFragment forumStatisticsFragment) {
        forumStatisticsFragment.fadeOutProgress();
    }

    public static void callShowProgress(ForumStatisticsFragment forumStatisticsFragment) {
        forumStatisticsFragment.showProgress();
    }

    // 프로그레스 원형 제거
    public final void fadeOutProgress() {
        try {
            // getView is null once the fragment's view is destroyed, and then nothing is animated.
            // A layout with no progress bar throws inside the try and is only logged.
            if (getView() != null) {
                ProgressBar progress = (ProgressBar) getView().findViewById(R.id.progress);
                Animation fadeOut = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_out_fast);
                fadeOut.setAnimationListener(new ProgressFadeListener(progress));
                progress.startAnimation(fadeOut);
            }
        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }
    }

    // 프로그레스 원형 표시
    public final void showProgress() {
        try {
            // Unlike fadeOutProgress, there is no null check on getView here; a missing view or
            // progress bar throws, and the exception is caught and logged, so the bar stays
            // hidden.
            ProgressBar progress = (ProgressBar) getView().findViewById(R.id.progress);
            progress.setVisibility(View.VISIBLE);
        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }
    }

}
