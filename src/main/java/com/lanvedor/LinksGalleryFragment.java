/*
 * Shows the links found in one chat's messages as a list grouped under date headers, with search
 * highlighting, selection and opening of each link. onActivityCreated reads the chat id, attaches
 * the adapter, registers for message changes and calls reloadLinks, which starts LoadLinksTask to
 * query the links. That task hands its cursor to the adapter after bucketing about one screen of
 * rows on the main thread, then starts AssignBucketsTask, which re-runs the same query and streams
 * the full bucket list that replaces the partial one. Message changes, removals and search changes
 * all go through reloadLinks, which cancels whichever tasks are still running first.
 */
package com.lanvedor;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDiskIOException;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.os.CancellationSignal;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvedor.conversationrow.ConversationRow;
import com.lanvedor.util.Log;

import app.util.TextFormatter;
import app.ui.AccountInfo;
import app.core.ActionClickListener;
import app.ui.LinkClickListener;
import app.ui.LinkHolder;
import app.ui.BannerInflater;
import app.core.CursorSectionAdapter;
import app.core.ExternalLinkOpener;
import app.core.MediaGalleryHost;
import app.ui.MediaLimits;
import app.core.RowClickListener;
import app.core.RowLongClickListener;
import app.core.ThumbnailCallback;
import app.TintedDrawable;
import app.emoji.ChatAnalytics;
import app.emoji.EmojiFormatter;
import app.fieldstats.JidUtils;
import app.core.gallery.DateBucketizer;
import app.core.gallery.DateBucketizer.Bucket;
import app.ui.jid.ContactJid;
import app.ui.jid.UserJid;
import app.locale.AppResources;
import app.call.signal.Message2;
import app.call.signal.message.AlbumMessage;
import app.core.messages.types.SystemMessage;
import app.core.store.CallNodeParser;
import app.core.store.LinkStats;
import app.main.store.ReceiptObserver;
import app.velrevo.MessageLinkStore;
import app.velrevo.ReceiptHandler;
import app.util.AsyncTaskRunner;
import app.core.util.IntentHelper;
import app.util.LinkExtractor;
import app.util.Preconditions;
import app.core.util.SpanFormatter;
import app.util.TaskExecutor;
import app.core.util.ThumbnailLoader;
import app.util.LogUtil;

import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Fragment that owns the adapter, the header bucket list and the two background tasks;
 * getGalleryHost casts the host activity to MediaGalleryHost, so it must be hosted by one.
 */
public class LinksGalleryFragment extends Fragment implements MediaGallery.SearchListener {
	public final AccountInfo accountInfo;
	public LinksAdapter adapter;
	public final AppResources appResources;
	/**
	 * Background task that computes the full header list; kept so a reload or onDestroy can cancel
	 * it.
	 */
	public AssignBucketsTask bucketTask;
	/**
	 * Date buckets shown as sticky headers, in list order; each bucket's count says how many
	 * cursor rows sit under it, so the counts must add up to the rows the adapter shows.
	 */
	public final ArrayList<Bucket> buckets;
	public ContactJid chatJid;
	public final ChatAnalytics chatAnalytics;
	public final ExternalLinkOpener linkOpener;
	/**
	 * Task currently querying the links; replaced on every reloadLinks.
	 */
	public LoadLinksTask loadTask;
	/**
	 * Listener registered in onActivityCreated and unregistered in onDestroy; it calls reloadLinks
	 * when a change touches this chat.
	 */
	public final ReceiptObserver messageListener;
	public final CallNodeParser parser;
	/**
	 * Last query seen by onSearchQueryChanged; used only to skip reloads when the query has not
	 * changed.
	 */
	public String query;
	public final ReceiptHandler receiptHandler;
	public final TaskExecutor taskExecutor;
	public final TextFormatter textFormatter;
	public final ThumbnailLoader thumbnailLoader;

	/**
	 * Row holder for one link; message, url and warnings are set on each bind and read by the
	 * click handlers.
	 */
	public class LinkViewHolder extends RecyclerView.ViewHolder {
		public final View actionView;
		public final View highlightView;
		public final ImageView thumbnailView;
		public final TextView bodyView;
		public final TextView hostView;
		public final TextView titleView;
		public final TextView warningView;
		public Message2 message;
		public String url;
		/**
		 * Non-null only when the suspicious link check flagged the url; openLink then shows a
		 * warning dialog instead of opening it.
		 */
		public Set<Integer> warnings;

		public LinkViewHolder(View view) {
			super(view);
			titleView = (TextView)view.findViewById(2131297547);
			actionView = view.findViewById(2131297548);
			highlightView = view.findViewById(2131298285);
			thumbnailView = (ImageView)view.findViewById(2131298440);
			bodyView = (TextView)view.findViewById(2131298459);
			hostView = (TextView)view.findViewById(2131298549);
			warningView = (TextView)view.findViewById(2131298398);
			// The action view, the whole row and a long press each route to the static handlers
			// below through these listener objects.
			actionView.setOnClickListener(new ActionClickListener(this));
			view.setOnClickListener(new RowClickListener(this));
			view.setOnLongClickListener(new RowLongClickListener(this));
		}

		/**
		 * Row tap: toggles the row's selection while the host is in selection mode; otherwise
		 * opens the conversation scrolled to this message via the row id and message key extras.
		 */
		public static void openMessage(LinkViewHolder link, View view) {
			if (link.message == null) {
				return;
			}

			if (LinksGalleryFragment.getGalleryHost(link.getFragment()).isInSelectionMode()) {
				Message2 message = link.message;
				LinksGalleryFragment.getGalleryHost(link.getFragment()).toggleSelection(message);
				// The whole list is refreshed so the selection foreground set in
				// onBindCursorViewHolder is redrawn.
				link.getFragment().adapter.notifyDataSetChanged();
				return;
			} else {
				Intent intent = Conversation.createIntent(link.getFragment().getContext(), (UserJid) link.message.key.getRemoteJid());
				intent.putExtra("row_id", link.message.rowId);
				IntentHelper.putMessageKey(intent, link.message.key);
				link.getFragment().startActivity(intent);
				return;
			}
		}

		/**
		 * Link tap: toggles selection in selection mode; otherwise opens the url, unless it
		 * carries warnings or the url is empty, in which case nothing is opened.
		 */
		public static void openLink(LinkViewHolder link, View view) {
			if (link.message == null) {
				return;
			}

			if (LinksGalleryFragment.getGalleryHost(link.getFragment()).isInSelectionMode()) {
				Message2 message = link.message;
				LinksGalleryFragment.getGalleryHost(link.getFragment()).toggleSelection(message);
				link.getFragment().adapter.notifyDataSetChanged();
				return;
			} else if (!TextUtils.isEmpty(link.url)) {
				// Flagged links are never opened directly; the dialog receives the url and the
				// warning set.
				if (link.warnings != null) {
					((DialogToastActivity)link.getFragment().getActivity())
						.showDialogFragment(SuspiciousLinkWarningDialogFragment.create(link.url, link.warnings));
					return;
				} else {
					Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(link.url));
					// The browser extras pass this app's package name and ask for a new tab; the
					// intent is handed to linkOpener rather than started here.
					intent.putExtra("com.android.browser.application_id", link.getFragment().getContext().getPackageName());
					intent.putExtra("create_new_tab", true);
					link.getFragment().linkOpener.open(link.getFragment().getContext(), intent);
					return;
				}
			}
		}

		/**
		 * Long press starts selection with this message, or toggles it if selection is already
		 * active, and returns true so the press is consumed; rows without a message return false.
		 */
		public static boolean onLongClick(LinkViewHolder link, View view) {
			if (link.message == null) {
				return false;
			}

			if (LinksGalleryFragment.getGalleryHost(link.getFragment()).isInSelectionMode()) {
				Message2 message = link.message;
				LinksGalleryFragment.getGalleryHost(link.getFragment()).toggleSelection(message);
			} else {
				Message2 message = link.message;
				LinksGalleryFragment.getGalleryHost(link.getFragment()).startSelection(message);
			}
			link.getFragment().adapter.notifyDataSetChanged();
			return true;
		}

		private LinksGalleryFragment getFragment() {
			return LinksGalleryFragment.this;
		}
	}

	/**
	 * Queries the chat's links off the main thread and passes the cursor to the adapter; holds the
	 * fragment weakly so a pending task does not keep a destroyed fragment alive.
	 */
	private static class LoadLinksTask extends AsyncTask<Void, Void, Void> {
		public Cursor cursor;
		public int count;
		public final WeakReference<LinksGalleryFragment> fragmentRef;
		/**
		 * Guarded by the task's lock so cancelLoad, called on the main thread, can cancel a query
		 * that is running on the worker thread.
		 */
		public CancellationSignal cancellation;
		public final ContactJid chatJid;
		public final MessageLinkStore messageLinkStore;
		public final String query;

		LoadLinksTask(LinksGalleryFragment fragment, ContactJid jid, String searchQuery) {
			super();
			messageLinkStore = MessageLinkStore.getInstance();
			fragmentRef = new WeakReference<>(fragment);
			chatJid = jid;
			query = searchQuery;
		}

		@Override
		public Void doInBackground(Void... params) {
			// A task cancelled before it started skips the query, and cursor stays null.
			if (isCancelled()) {
				return null;
			}

			synchronized (this) {
				cancellation = new CancellationSignal();
			}

			try {
				cursor = messageLinkStore.queryLinks(chatJid, query, cancellation);
				if (cursor != null) {
					try {
						count = cursor.getCount();
						String s = "linksgalleryfragment/loadInBackground " + count;
						Log.i(s);
					} catch (RuntimeException error) {
						cursor.close();
						cursor = null;
						throw error;
					}
				}
			} finally {
				// Cleared in finally so a later cancelLoad does not signal a query that has
				// already ended.
				synchronized (this) {
					cancellation = null;
				}
			}

			// A cancelled AsyncTask gets onCancelled instead of onPostExecute, so a cursor
			// obtained after cancellation would otherwise never be closed.
			if (isCancelled() && cursor != null) {
				cursor.close();
				cursor = null;
			}

			return null;
		}

		/**
		 * Marks the task cancelled and also aborts the database query if one is running; the
		 * signal may be null before or after the query.
		 */
		public void cancelLoad() {
			super.cancel(true);

			synchronized (this) {
				if (cancellation != null) {
					cancellation.cancel();
				}
			}
		}

		@Override
		public void onPostExecute(Void result) {
			// Nothing to show when the query was skipped, failed or was cancelled.
			if (cursor == null) {
				return;
			}

			final LinksGalleryFragment fragment = fragmentRef.get();
			// The fragment is gone or has no view, so the cursor has no owner and is closed here.
			if (fragment == null || fragment.getView() == null) {
				cursor.close();
				return;
			}
			if (fragment != null) {
				final Cursor cursor = this.cursor;
				final String query = this.query;
				int count = this.count;
				fragment.setLoadingVisible(false);

				final View view = fragment.getView();
				if (view != null) {
					String s = "linksgalleryfragment/onLoadFinished " + count;
					Log.i(s);

					// The empty-state view is shown only when the query returned no rows.
					view.findViewById(16908292).setVisibility(count == 0 ? View.VISIBLE : View.GONE);
					// An older bucket task would report buckets for the previous cursor, so it is
					// cancelled before the list is rebuilt.
					AssignBucketsTask bucketTask = fragment.bucketTask;
					if (bucketTask != null) {
						bucketTask.cancelLoad();
					}

					fragment.buckets.clear();

					// Only about one screen of items is bucketed here; the rest is done in the background
					final int approxScreenItemCount = view.getHeight()
						/ fragment.getContext().getResources().getDimensionPixelSize(2131165583)
						+ 1;
					LogUtil.d("linksgalleryfragment/approxScreenItemCount ", approxScreenItemCount);

					Bucket currentBucket = null;
					Bucket item;

					final AppResources appResources = fragment.appResources;

					// Thresholds are counted back in days of the year from now: 2, 7, 28 and 366
					// days; a row falls in the first threshold it is after.
					Bucket weekStart = new Bucket(appResources, 1, Calendar.getInstance());
					weekStart.add(6, -2);

					Bucket monthStart = new Bucket(appResources, 2, Calendar.getInstance());
					monthStart.add(6, -7);

					Bucket yearStart = new Bucket(appResources, 3, Calendar.getInstance());
					yearStart.add(6, -28);

					Calendar oldestRecentDate = Calendar.getInstance();
					oldestRecentDate.add(6, -366);

					Calendar date;

					int position = 0;
					// Bucketing stops after approxScreenItemCount rows; for example a view 1200
					// pixels high with 160-pixel rows gives 1200 / 160 + 1 = 8 rows.
					while (cursor.moveToNext() && position < approxScreenItemCount) {
						CallNodeParser parser = fragment.parser;
						ContactJid contactJid = fragment.chatJid;
						Preconditions.checkNotNull(contactJid);

						Message2 message = parser.messageReader.readMessage(cursor, contactJid);
						Preconditions.checkNotNull(message);
						long timestamp = message.timestamp;

						date = Calendar.getInstance();
						date.setTime(new Date(timestamp));
						// A message 3 days old misses the 2-day threshold but is after the 7-day
						// one, so it lands in monthStart.
						if (date.after(weekStart)) {
							item = weekStart;
						} else if (date.after(monthStart)) {
							item = monthStart;
						} else if (date.after(yearStart)) {
							item = yearStart;
						} else if (date.after(oldestRecentDate)) {
							// Older than 28 days but within 366: one bucket per calendar month,
							// keyed on the first day of the message's month.
							Bucket monthsAgoBucket = new Bucket(appResources, 4, new GregorianCalendar(date.get(1), date.get(2), 1));
							item = monthsAgoBucket;
						} else {
							// Older than 366 days: one bucket per year, keyed on January 1 of the
							// message's year.
							Bucket yearsAgoBucket = new Bucket(appResources, 5, new GregorianCalendar(date.get(1), Calendar.JANUARY, 1));
							item = yearsAgoBucket;
						}

						// Consecutive rows with an equal bucket share one entry; when the bucket
						// changes, the finished run is appended and the new bucket's count starts
						// again at zero.
						if (currentBucket == null || !currentBucket.equals(item)) {
							if (currentBucket != null) {
								fragment.buckets.add(currentBucket);
							}

							item.count = 0;
							currentBucket = item;
						}
						++currentBucket.count;
						++position;
					}

					// The last run is still open when the loop ends, so it is appended here.
					if (currentBucket != null) {
						fragment.buckets.add(currentBucket);
					}

					// The adapter takes ownership of the new cursor; the cursor it replaces is
					// closed here.
					Cursor oldCursor = fragment.adapter.swapCursor(cursor);
					if (oldCursor != null) {
						oldCursor.close();
					}

					ContactJid contactJid = fragment.chatJid;
					Preconditions.checkNotNull(contactJid);

					// The full bucket list is computed by a second query in the background; its
					// first report replaces the partial list built above.
					fragment.bucketTask = new AssignBucketsTask(fragment, contactJid, query);
					((AsyncTaskRunner) fragment.taskExecutor).execute(fragment.bucketTask, new Void[0]);
				}
			}
		}
	}

	/**
	 * Adapter that pairs the cursor rows with the date headers in buckets; the base class uses
	 * getHeaderCount and getHeaderItemCount to place headers between rows.
	 */
	private class LinksAdapter extends CursorSectionAdapter implements StickyHeadersRecyclerView.StickyHeaderProvider {
		public LinksAdapter() {
			super(null);
		}

		@Override
		public int getHeaderCount() {
			// Header count follows the bucket list, which grows as AssignBucketsTask reports.
			return buckets.size();
		}

		@Override
		public RecyclerView.ViewHolder onCreateHeaderViewHolder(final ViewGroup parent) {
			final View header = ((Activity)LinksGalleryFragment.this.getActivity()).getLayoutInflater().inflate(2131493260, parent, false);
			header.setClickable(false);
			header.setBackgroundColor(ContextCompat.getColor(LinksGalleryFragment.this.getContext(), 2131099866));
			return new HeaderViewHolder(header);
		}

		@Override
		public void onBindHeaderViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
			HeaderViewHolder header = (HeaderViewHolder) viewHolder;
			// Header title is the bucket's own text form.
			header.title.setText(buckets.get(position).toString());
		}

		@Override
		public void onBindCursorViewHolder(final RecyclerView.ViewHolder viewHolder, final Cursor cursor) {
			LinkViewHolder linkView = (LinkViewHolder) viewHolder;
			// A message may hold several links; link_index picks which one this row stands for.
			final int linkIndex = cursor.getInt(cursor.getColumnIndex("link_index"));

			Message2 message = parser.messageReader.readMessage(cursor, chatJid);
			linkView.message = message;

			String separator = "";
			String firstUrl = null;
			String title;
			String body;
			String description;
			String hostUrl;

			// Rows of this media type show a fixed italic text chosen by whether the message was
			// sent by this account, with no url, title or host.
			if (message.mediaType == 15) {
				// Messages of this type carry no link
				linkView.url = null;
				description = linkView.getFragment().appResources
						.getString(message.key.fromMe ?
								2131822919 : 2131822918);
				linkView.bodyView.setTypeface(null, Typeface.ITALIC);
				body = "";
				title = null;
				hostUrl = null;
			} else {
				String preferredUrl;
				// SystemMessage rows carry a title, description and preview url besides their
				// text; AlbumMessage rows use the caption as both title and body; any other type
				// has no text.
				if (message instanceof SystemMessage) {
					SystemMessage linkMessage = (SystemMessage) message;
					title = linkMessage.title;
					description = linkMessage.description;
					body = linkMessage.getText();
					firstUrl = LinkExtractor.findUrl(body);

					// Use preferred URL if present
					if (TextUtils.isEmpty(linkMessage.url)) {
						preferredUrl = firstUrl;
					} else {
						preferredUrl = linkMessage.url;
					}
				} else if (message instanceof AlbumMessage) {
					AlbumMessage albumMessage = (AlbumMessage) message;
					title = albumMessage.caption;
					description = albumMessage.description;
					body = albumMessage.caption;
					firstUrl = LinkExtractor.findUrl(body);
					preferredUrl = firstUrl;
				} else {
					body = "";
					title = null;
					description = null;
					preferredUrl = null;
				}

				List<String> urls = LinkExtractor.extract(body);
				String url;
				// With body containing two urls and link_index 1, the row gets the second url; if
				// fewer urls were extracted than the index needs, it falls back to the first url
				// found.
				if (urls != null && urls.size() > linkIndex) {
					url = urls.get(linkIndex);
				} else {
					url = firstUrl;
				}
				linkView.url = url;
				linkView.bodyView.setTypeface(null, Typeface.NORMAL);
				hostUrl = preferredUrl;
			}

			// When the body is nothing but the url and there is no preview text, a fixed string is
			// shown as the title instead of repeating the url.
			if (body.equals(firstUrl) && TextUtils.isEmpty(title) && TextUtils.isEmpty(description)) {
				linkView.titleView.setText(linkView.getFragment().appResources.getString(2131823726));
			} else {
				CharSequence titleText = SpanFormatter.highlight(LinksGalleryFragment.this.getContext(), EmojiFormatter.format(body, LinksGalleryFragment.this.getContext(), linkView.titleView.getPaint(), linkView.getFragment().chatAnalytics), LinksGalleryFragment.getGalleryHost(linkView.getFragment()).getSearchTerms(), linkView.getFragment().appResources);
				linkView.titleView.setText(titleText);
			}

			boolean canPreviewLink;
			// The preview metadata describes the first url in the text, so it is used only when
			// this row's url is that first url.
			if (TextUtils.equals(firstUrl, linkView.url) && (!TextUtils.isEmpty(title) || !TextUtils.isEmpty(description))) {
				canPreviewLink = true;
			} else {
				// Without usable metadata the row shows its own url as title and host, drops the
				// description, and allows a thumbnail only for media types other than 0 and 15.
				hostUrl = linkView.url;
				canPreviewLink = message.mediaType != 0 && message.mediaType != 15;
				description = null;
				title = hostUrl;
			}

			Set<Integer> warnings = null;
			// Only links in messages from others are checked, and only when the check is enabled.
			if (!message.key.fromMe && MediaLimits.suspiciousLinkCheckEnabled && linkView.url != null) {
				warnings = ConversationRow.checkSuspiciousLink(linkView.getFragment().appResources, linkView.getFragment().accountInfo, linkView.getFragment().textFormatter, linkView.url, message.getSenderJid());
			}

			linkView.warnings = warnings;
			// A flagged link shows neither its description nor a thumbnail.
			if (warnings != null) {
				description = null;
				canPreviewLink = false;
			}

			// The body is the title followed by a newline and the description; the newline is
			// added only when a title exists.
			if (!TextUtils.isEmpty(description)) {
				separator = new StringBuilder().append(title != null ? "\n" : "").append(description).toString();
			}
			SpannableStringBuilder sb = new SpannableStringBuilder(new StringBuilder().append(title == null ? "" : title).append(separator).toString());
			if (!TextUtils.isEmpty(description)) {
				ForegroundColorSpan forgroundColorSpan = new ForegroundColorSpan(Integer.MIN_VALUE);
				// The span colours only the description: for title "News" and description "Today"
				// the text is "News\nToday" and the span covers 4 to 10.
				int titleLength = title == null ? 0 : title.length();
				sb.setSpan(forgroundColorSpan, titleLength, sb.length(), 0);
			}
			linkView.bodyView.setText((SpannableStringBuilder) SpanFormatter.highlight(LinksGalleryFragment.this.getContext(), sb, LinksGalleryFragment.getGalleryHost(linkView.getFragment()).getSearchTerms(), linkView.getFragment().appResources));

			// Rows without a preview get a fixed placeholder icon, background and centred scaling
			// in place of a loaded thumbnail.
			if (canPreviewLink) {
				linkView.getFragment().thumbnailLoader.loadThumbnail(message, linkView.thumbnailView, new ThumbnailCallback(linkView));
			} else {
				linkView.thumbnailView.setVisibility(View.VISIBLE);
				linkView.thumbnailView.setImageResource(2131231353);
				linkView.thumbnailView.setBackgroundColor(-3155748);
				linkView.thumbnailView.setScaleType(ImageView.ScaleType.CENTER);
			}

			String host = null;
			// The host line shows only the host part of hostUrl; a url that java.net.URL cannot
			// parse leaves it empty and hides the line.
			if (!TextUtils.isEmpty(hostUrl)) {
				try {
					URL url = new URL(hostUrl);
					host = url.getHost();
				} catch (MalformedURLException urlError) {
					host = null;
				}
			}

			if (!TextUtils.isEmpty(host)) {
				linkView.hostView.setText(host);
				linkView.hostView.setVisibility(View.VISIBLE);
				linkView.hostView.setOnClickListener(new LinkClickListener(new LinkHolder(linkView.hostView, linkView.url)));
			} else {
				linkView.hostView.setVisibility(View.GONE);
			}

			// The warning view follows the warnings computed above, the highlight view follows the
			// message's starred flag.
			linkView.warningView.setVisibility(linkView.warnings == null ? View.GONE : View.VISIBLE);
			linkView.highlightView.setVisibility(message.starred ? View.VISIBLE : View.GONE);
			// Selected rows get a tinted foreground and selected state; the else branch clears
			// both because holders are reused for other rows.
			if (LinksGalleryFragment.getGalleryHost(linkView.getFragment()).isSelected(message)) {
				((FrameLayout) linkView.itemView).setForeground(new ColorDrawable(ContextCompat.getColor(linkView.getFragment().getContext(), 2131099975)));
				linkView.itemView.setSelected(true);
			} else {
				((FrameLayout) linkView.itemView).setForeground(null);
				linkView.itemView.setSelected(false);
			}
		}

		@Override
		public int getHeaderItemCount(final int position) {
			// Number of cursor rows under the header at this position, as counted when the bucket
			// was built.
			return buckets.get(position).count;
		}

		@Override
		public RecyclerView.ViewHolder onCreateItemViewHolder(final ViewGroup parent, final int viewType) {
			// Each row view is inflated through BannerInflater and styled here once, so binding
			// only fills in content.
			FrameLayout banner = (FrameLayout) BannerInflater.inflate(appResources,
					((Activity) LinksGalleryFragment.this.getActivity()).getLayoutInflater(), 2131493228, parent, false);

			banner.findViewById(2131297336).setBackgroundColor(-1184275);
			FrameLayout frame = (FrameLayout) banner.findViewById(2131297338);
			frame.setForeground(ContextCompat.getDrawable(LinksGalleryFragment.this.getContext(), 2131231776));
			((ImageView) banner.findViewById(2131296683)).setImageDrawable(new TintedDrawable(ContextCompat.getDrawable(LinksGalleryFragment.this.getContext(), 2131231011)));
			return new LinkViewHolder(banner);
		}

		@Override
		public long getHeaderId(final int position) {
			// The id is the negated bucket time, so buckets with different start times get
			// different header ids.
			return -buckets.get(position).getTimeInMillis();
		}
	}

	/**
	 * Re-runs the links query in the background, assigns every row to a date bucket and reports
	 * finished buckets in batches to the main thread.
	 */
	private static class AssignBucketsTask extends AsyncTask<Void, List, Void> {
		public final DateBucketizer bucketizer;
		public final LinkStats linkStats;
		public final WeakReference<LinksGalleryFragment> fragmentRef;
		public final AppResources appResources;
		public final ContactJid chatJid;
		public final CallNodeParser parser;
		public final MessageLinkStore messageLinkStore;
		public final String query;
		/**
		 * Buckets reported so far; zero means the next report is the first one.
		 */
		public int reportedCount;
		public CancellationSignal cancellation;

		AssignBucketsTask(LinksGalleryFragment fragment, ContactJid jid, String searchQuery) {
			super();
			appResources = AppResources.getInstance();
			parser = CallNodeParser.getInstance();
			messageLinkStore = MessageLinkStore.getInstance();
			linkStats = LinkStats.instance;
			bucketizer = new DateBucketizer(appResources);
			fragmentRef = new WeakReference<>(fragment);
			chatJid = jid;
			query = searchQuery;
		}

		@Override
		public Void doInBackground(Void... params) {
			if (isCancelled()) {
				return null;
			}

			synchronized (this) {
				cancellation = new CancellationSignal();
			}
			// Start of the one-second reporting window.
			long bucketLastPublished = SystemClock.uptimeMillis();
			Bucket previousBucket = null;
			ArrayList buckets = new ArrayList();
			// The cursor is closed by try-with-resources whether the loop ends, is cancelled or
			// throws.
			try (Cursor cursor = messageLinkStore.queryLinks(chatJid, query, cancellation)) {
				// Cancellation is checked on every row so a cancelled task stops scanning early.
				while (cursor.moveToNext() && !isCancelled()) {
					Message2 message = parser.messageReader.readMessage(cursor, chatJid);
					Preconditions.checkNotNull(message);

					Bucket bucket = bucketizer.bucketFor(message.timestamp);
					// Same run merging as in LoadLinksTask: a bucket is added to the pending list
					// only once the next row falls in a different bucket.
					if (previousBucket == null || !previousBucket.equals(bucket)) {
						if (previousBucket != null) {
							buckets.add(previousBucket);
						}
						bucket.count = 0;
						previousBucket = bucket;
					}
					++previousBucket.count;
					// Finished buckets are reported at most once per second
					if (!buckets.isEmpty() && bucketLastPublished + 1000L < SystemClock.uptimeMillis()) {
						bucketLastPublished = SystemClock.uptimeMillis();
						ArrayList bucketsCopy = new ArrayList(buckets);
						buckets.clear();
						publishProgress(new List[]{bucketsCopy});
					}
				}
				// The open last bucket is added only when the scan was not cancelled.
				if (previousBucket != null && !isCancelled()) {
					buckets.add(previousBucket);
				}
				if (!buckets.isEmpty()) {
					publishProgress(new List[]{buckets});
				}
			} catch (SQLiteDiskIOException error) {
				linkStats.reportError(1);
				throw error;
			} finally {
				synchronized (this) {
					cancellation = null;
				}
			}

			Log.i("linksgalleryfragment/all buckets assigned");

			return null;
		}

		public void cancelLoad() {
			super.cancel(true);

			synchronized (this) {
				if (cancellation != null) {
					cancellation.cancel();
				}
			}
		}

		@Override
		public void onProgressUpdate(List... progress) {
			// Reports are dropped once the fragment has been collected.
			LinksGalleryFragment fragment = fragmentRef.get();
			if (fragment != null) {
				for (int i = 0; i < progress.length; i++) {
					List<Bucket> buckets = progress[i];
					String s = "linksgalleryfragment/report bucket "
							+ this.reportedCount
							+ " "
							+ buckets.size();
					Log.i(s);
					// The first report clears the partial list built by LoadLinksTask, so later
					// reports are appended to a list that contains only this task's buckets.
					if (this.reportedCount == 0) {
						LinksGalleryFragment.clearLinks(fragment);
					}
					this.reportedCount += buckets.size();
					LinksGalleryFragment.addLinks(fragment, buckets);
				}

			}

		}
	}

	private static class HeaderViewHolder extends RecyclerView.ViewHolder {
		public TextView title;

		public HeaderViewHolder(View view) {
			super(view);
			title = (TextView)view.findViewById(2131297446);
		}
	}

	/**
	 * Appends reported buckets and refreshes the list so the new headers appear.
	 */
	public static void addLinks(final LinksGalleryFragment fragment, List<Bucket> buckets) {
		fragment.buckets.addAll(buckets);
		fragment.adapter.notifyDataSetChanged();
	}

	/**
	 * Empties the header list and refreshes the view.
	 */
	public static void clearLinks(final LinksGalleryFragment fragment) {
		fragment.buckets.clear();
		fragment.adapter.notifyDataSetChanged();
	}

	/**
	 * Throws ClassCastException if the host activity is not a MediaGalleryHost.
	 */
	public static MediaGalleryHost getGalleryHost(final LinksGalleryFragment fragment) {
		return (MediaGalleryHost)(fragment.getActivity());
	}

	/**
	 * Stops listening for message changes, releases the adapter's cursor and cancels both tasks so
	 * none of them touches this fragment after it is destroyed.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		receiptHandler.unregisterObserver(messageListener);
		Cursor cursor = adapter.swapCursor((Cursor) null);
		if (cursor != null) {
			cursor.close();
		}
		if (bucketTask != null) {
			bucketTask.cancelLoad();
			bucketTask = null;
		}
		if (loadTask != null) {
			loadTask.cancelLoad();
			loadTask = null;
		}
	}

	/**
	 * Cancels any running load and bucket tasks, then starts a new load with the host's current
	 * search query; chatJid must already be set.
	 */
	public final void reloadLinks() {
		if (loadTask != null) {
			loadTask.cancelLoad();
		}
		if (bucketTask != null) {
			bucketTask.cancelLoad();
		}

		ContactJid contactJid = chatJid;
		Preconditions.checkNotNull(contactJid);
		loadTask = new LoadLinksTask(this, contactJid, ((MediaGalleryHost) getActivity()).getSearchQuery());
		((AsyncTaskRunner) taskExecutor).execute(loadTask, new Void[0]);
	}

	@Override
	public View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
		return layoutInflater.inflate(2131493229, viewGroup, false);
	}

	@Override
	public void refresh() {
		adapter.notifyDataSetChanged();
	}

	/**
	 * Order matters: chatJid and the adapter must exist before reloadLinks runs, since the load
	 * task reads both when it finishes.
	 */
	@Override
	public void onActivityCreated(final Bundle bundle) {
		super.onActivityCreated(bundle);
		FragmentActivity hostActivity = getActivity();
		Preconditions.checkNotNull(hostActivity);
		// The chat comes from the host activity's intent extra "jid".
		chatJid = ContactJid.fromString(hostActivity.getIntent().getStringExtra("jid"));
		View view = getView();
		Preconditions.checkNotNull(view);
		RecyclerView list = (RecyclerView)view.findViewById(2131297196);
		adapter = new LinksAdapter();
		list.setAdapter(adapter);
		ViewCompat.setNestedScrollingEnabled(list, true);
		ViewCompat.setNestedScrollingEnabled(getView().findViewById(16908292), true);
		// The host's scroll listener is attached only when the host is a MediaGallery.
		if (getActivity() instanceof MediaGallery) {
			list.addOnScrollListener(((MediaGallery)getActivity()).getScrollListener());
		}
		// The observer is registered before the first load so changes made while loading still
		// trigger a reload.
		receiptHandler.registerObserver(messageListener);
		setLoadingVisible(true);
		reloadLinks();
	}

	/**
	 * Reloads only when the query really changed; TextUtils.equals treats two nulls as equal.
	 */
	@Override
	public void onSearchQueryChanged(final String query) {
		if (!TextUtils.equals(this.query, query)) {
			this.query = query;
			reloadLinks();
		}
	}

	/**
	 * Toggles the progress view; does nothing before the view exists or after it is gone.
	 */
	public final void setLoadingVisible(final boolean visible) {
		View view = getView();
		if (view != null) {
			view.findViewById(2131297894).setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * All collaborators are fetched from shared singletons when the fragment is constructed; query
	 * starts empty.
	 */
	public LinksGalleryFragment() {
		accountInfo = AccountInfo.getInstance();
		taskExecutor = AsyncTaskRunner.getInstance();
		chatAnalytics = ChatAnalytics.getInstance();
		linkOpener = ExternalLinkOpener.getInstance();
		appResources = AppResources.getInstance();
		textFormatter = TextFormatter.getInstance();
		parser = CallNodeParser.getInstance();
		receiptHandler = ReceiptHandler.INSTANCE;
		thumbnailLoader = ThumbnailLoader.getInstance();
		query = "";
		buckets = new ArrayList<>();
		messageListener = new ReceiptObserver() {
			@Override
			public void onChatMessagesChanged(final Collection<Message2> collection, final ContactJid jid, final Map<ContactJid, Integer> map, final boolean flag) {
				// With messages given, the loop returns without reloading unless at least one
				// message belongs to this chat.
				if (collection != null && !collection.isEmpty()) {
					Iterator<Message2> iterator = collection.iterator();
					while (true) {
						if (!iterator.hasNext()) {
							return;
						}
						Message2 message = iterator.next();
						if (message.key.getRemoteJid() == null || !message.key.getRemoteJid().equals(chatJid)) {
							continue;
						}
						break;
					}
					reloadLinks();
				} else {
					// With no messages, a null jid always reloads; otherwise the jid must be the
					// same object as chatJid, or both must be UserJid values with equal user,
					// server and device.
					if (jid != null) {
						ContactJid contactJid = chatJid;
						if (contactJid != jid && (!(contactJid instanceof UserJid) || !(jid instanceof UserJid) || !JidUtils.areEqual(((UserJid) jid).user, ((UserJid) contactJid).user)
								|| !((UserJid) jid).server.equals(((UserJid) contactJid).server) || ((UserJid) jid).device != ((UserJid) contactJid).device)) {
							return;
						}
					}
					reloadLinks();
				}
			}

			@Override
			public void onMessagesRemoved(final Collection<Message2> collection, final Map<ContactJid, Integer> map) {
				// Removals reload the list only when a removed message's remote jid equals this
				// chat's jid.
				Iterator<Message2> iterator = collection.iterator();
				while (true) {
					if (!iterator.hasNext()) {
						return;
					}
					Message2 message = iterator.next();
					if (message.key.getRemoteJid() == null || !message.key.getRemoteJid().equals(chatJid)) {
						continue;
					}
					break;
				}
				reloadLinks();
			}
		};
	}
}
