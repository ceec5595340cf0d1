/*
 * Draws the title bar of a one-to-one chat: a name line, a dot separator and a subtitle showing
 * typing, online or the status text. Tapping the header opens the contact's info screen.
 * updateSubtitle sets the visibility of the title, dot, subtitle and container, then measures
 * whether the name fits beside the subtitle. When the name does not fit, it posts a
 * TextSlideAnimator on the shared handler after 1500 ms. The animator is kept in the inherited
 * slideAnimator field, so later updateSubtitle calls see it and take other branches instead of
 * posting again.
 */
package app.chat;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.app.ActivityOptionsCompat;

import com.lanvedor.ContactInfo;
import com.lanvedor.R;

import app.ui.AppGlobals;
import app.ui.ChatResources;
import app.ui.ContactStore;
import app.ui.EmojiLabelHelper;
import app.ui.MessageObservers;
import app.ui.PresenceManager;
import app.data.ChatMediaStore;
import app.search.ChatSearchIndex;
import app.data.messages.ChatMessageStore;
import app.emoji.ChatAnalytics;
import app.emoji.EmojiFormatter;
import app.ui.jid.ContactJid;
import app.locale.AppResources;
import app.velrevo.ChatCache;
import app.velrevo.ChatInfo;
import app.settings.ChatSettingsStore;
import app.util.TaskExecutor;

public class ContactConversationHeader extends BaseChatBanner {
   public ContactConversationHeader(androidx.appcompat.app.AppCompatActivity activity, AppGlobals appGlobals, ChatResources chatResources, TaskExecutor taskExecutor, ChatAnalytics chatAnalytics, ChatMessageStore chatMessageStore, ChatMediaStore chatMediaStore, ContactStore contactStore, ChatSearchIndex chatSearchIndex, AppResources appResources, ChatSettingsStore chatSettingsStore, MessageObservers messageObservers, ChatCache chatCache, ContactJid contactJid, ChatInfo chatInfo) {
      super(activity, appGlobals, chatResources, taskExecutor, chatAnalytics, chatMessageStore, chatMediaStore, contactStore, chatSearchIndex, appResources, chatSettingsStore, messageObservers, chatCache, contactJid, chatInfo);
   }

   /**
    * Opens the contact info screen for the header's chat, with a shared-element transition from
    * the header view found by id and paired by the transition name string. It is static so the
    * click lambda in onActivityCreated can call it with the captured activity.
    */
   public static void openContactInfo(ContactConversationHeader header, Activity activity, View view) {
      ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, header.findView(2131298524), header.strings.getString(2131823545));
      ContactInfo.open(header.chatInfo, activity, options);
   }

   @Override
   public void updateSubtitle() {
      // The presence indicator is refreshed when there is status text or the chat has no phone
      // contact: 1 for a verified chat, 0 otherwise. When the status is empty and a phone contact
      // exists, the indicator keeps its earlier value.
      if(!super.textProvider.getStatusText(super.chatInfo).isEmpty() || super.chatInfo.phoneContact == null) {
         super.presenceView.setPresence(super.chatInfo.verified ? 1 : 0);
      }

      // Read once so that the visibility choices and the width measure below agree with the text
      // set here.
      boolean subtitleVisible = this.isSubtitleVisible();
      if(subtitleVisible) {
         EmojiLabelHelper labelHelper = super.emojiLabelHelper;
         CharSequence subtitle = EmojiFormatter.format(this.getSubtitleText(), ((Activity)super.context).getApplicationContext(), super.emojiLabelHelper.getPaint(), super.chatAnalytics);
         ((TextView)labelHelper.mEmojiLabel).setText(subtitle);
         super.emojiLabelHelper.setStatusIcon(1);
      }

      String name = super.contact.getDisplayName(super.chatInfo);
      // An empty display name hides the title and dot, the container stays only to hold a visible
      // subtitle, and any pending slide is cancelled.
      if(name.isEmpty()) {
         super.titleView.setVisibility(View.GONE);
         super.dotView.setVisibility(View.GONE);
         if(subtitleVisible) {
            super.container.setVisibility(View.VISIBLE);
            super.extraView.setVisibility(View.VISIBLE);
         } else {
            super.container.setVisibility(View.GONE);
         }

         TextSlideAnimator animator = super.slideAnimator;
         if(animator != null) {
            super.appGlobals.handler.removeCallbacks(animator);
         }
      } else {
         super.container.setVisibility(View.VISIBLE);
         super.titleView.setVisibility(View.VISIBLE);
         TextView dotView = super.dotView;
         byte dotVisibility;
         // 0 and 8 are View.VISIBLE and View.GONE, so the dot and the extra view show only beside
         // a visible subtitle.
         if(subtitleVisible) {
            dotVisibility = 0;
         } else {
            dotVisibility = 8;
         }

         dotView.setVisibility(dotVisibility);
         View extraView = super.extraView;
         byte extraVisibility;
         if(subtitleVisible) {
            extraVisibility = 0;
         } else {
            extraVisibility = 8;
         }

         extraView.setVisibility(extraVisibility);
         int width = super.container.getWidth();
         int availableWidth = width;
         // A width of 0 means the container has no size yet; availableWidth then stays 0, which
         // the check below reads as fitting, so nothing slides before layout. Example: width 600,
         // margin 16, subtitle 120, icon 24, and a dot of 8 with padding 4 and 4 leave 600 - 176 =
         // 424 px for the name.
         if(subtitleVisible && width != 0) {
            // Room left for the name next to the dot, the subtitle, the icon and the margin
            int dotWidth = (int)Math.ceil((double)super.dotView.getPaint().measureText("•"));
            int dotPaddingLeft = super.dotView.getPaddingLeft();
            int dotPaddingRight = super.dotView.getPaddingRight();
            int subtitleWidth = (int)Math.ceil((double)super.emojiLabelHelper.getPaint().measureText(this.getSubtitleText()));
            int iconWidth = this.getResources().getDrawable(2131231495).getIntrinsicWidth();
            int margin = this.getResources().getDimensionPixelSize(2131165872);
            availableWidth = width - (margin + subtitleWidth + iconWidth + (dotPaddingLeft + dotWidth) + dotPaddingRight);
         }

         float nameWidth = super.titleView.getPaint().measureText(name);
         boolean tooWide;
         // A negative result, where the subtitle is wider than the container, also counts as too
         // wide. With 424 px free, a 450 px name is too wide and a 400 px name is not.
         if(availableWidth == 0) {
            tooWide = false;
         } else if((float)availableWidth < nameWidth) {
            tooWide = true;
         } else {
            tooWide = false;
         }

         if(tooWide) {
            // On the first overflow, show the full name and start the slide 1500 ms later on the
            // shared handler.
            if(super.slideAnimator == null) {
               super.titleView.setText(name);
               super.slideAnimator = new TextSlideAnimator(this, super.contact, super.textProvider, super.strings);
               super.appGlobals.handler.postDelayed(super.slideAnimator, 1500L);
            } else if(super.expanded) {
               if(nameWidth <= (float)width) {
                  super.titleView.setText(name);
               } else {
                  String altName = super.contact.getName(super.chatInfo);
                  if(altName != null) {
                     name = altName;
                  }

                  super.titleView.setText(name);
               }

               super.extraView.setVisibility(View.GONE);
            } else {
               super.titleView.setText(name);
            }
         } else {
            // The name fits, so any pending slide is stopped. The field keeps its animator, so a
            // later overflow goes to the expanded or plain branch rather than posting a new one.
            TextSlideAnimator animator = super.slideAnimator;
            if(animator != null) {
               super.appGlobals.handler.removeCallbacks(animator);
            }

            super.titleView.setText(name);
         }

      }
   }

   /**
    * While a typing notice of the contact is fresh (PresenceManager), typing; while the contact is
    * online, online; else its status.
    */
   @Override
   public String getSubtitleText() {
      PresenceManager presence = PresenceManager.getInstance();
      if(presence.getPresenceType(super.jid, null) == 0) {
         return super.strings.getString(R.string.conversation_typing);
      }
      if(presence.isAvailable(super.jid)) {
         return super.strings.getString(R.string.conversation_online);
      }
      return super.getSubtitleText();
   }

   @Override
   public void onActivityCreated(Activity activity, Bundle bundle) {
      // The base setup runs first, so headerView is set before the listener is attached to it.
      super.onActivityCreated(activity, bundle);
      View headerView = super.headerView;
      headerView.setOnClickListener(view -> openContactInfo(this, activity, view));
   }
}
