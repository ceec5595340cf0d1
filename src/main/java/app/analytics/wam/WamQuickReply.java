/*
 * Summarises one quick-reply use as an analytics event. It holds Long counts of attached GIFs,
 * images and videos, reply and keyword counts, a keyword-match flag, and three Integer codes for
 * action, origin and transcode result. Callers set the public fields, and toString emits only the
 * non-null ones, in declaration order.
 */
package app.analytics.wam;

import app.fieldstats.WamEvent;
import app.util.LogUtil;

public final class WamQuickReply extends WamEvent
{
    /** Nullable. */
    public Long attachmentGifCount;

    /** Nullable. */
    public Long attachmentImageCount;

    /** Nullable. */
    public Long attachmentVideoCount;

    /** Nullable. */
    public Integer quickReplyAction;

    /** Nullable. */
    public Long quickReplyCount;

    /** Nullable. */
    public Long quickReplyKeywordCount;

    /** Nullable. */
    public Boolean quickReplyKeywordMatched;

    /** Nullable. */
    public Integer quickReplyOrigin;

    /** Nullable. */
    public Integer quickReplyTranscodeResult;

    public WamQuickReply()
    {
        super(1468, WamEvent.DEFAULT_SAMPLING_RATE, false);
    }

    @Override
    public String toString()
    {
        StringBuilder s = LogUtil.newBuilder(256, "WamQuickReply {");
        // The three attachment counts are separate Longs. A reply with 2 images and no GIFs can
        // set attachmentGifCount to 0 and print attachmentGifCount=0, attachmentImageCount=2.
        if(attachmentGifCount != null)
        {
            s.append("attachmentGifCount=");
            s.append(attachmentGifCount);
        }
        if(attachmentImageCount != null)
        {
            s.append(", attachmentImageCount=");
            s.append(attachmentImageCount);
        }
        if(attachmentVideoCount != null)
        {
            s.append(", attachmentVideoCount=");
            s.append(attachmentVideoCount);
        }
        // All three Integer codes in this event (action, origin and transcode result) pass through
        // LogUtil.appendValue instead of being appended raw.
        if(quickReplyAction != null)
        {
            s.append(", quickReplyAction=");
            LogUtil.appendValue(quickReplyAction, s);
        }
        if(quickReplyCount != null)
        {
            s.append(", quickReplyCount=");
            s.append(quickReplyCount);
        }
        if(quickReplyKeywordCount != null)
        {
            s.append(", quickReplyKeywordCount=");
            s.append(quickReplyKeywordCount);
        }
        // A null keywordMatched flag is omitted, which is distinct from false, so an unset flag
        // never reads as a miss.
        if(quickReplyKeywordMatched != null)
        {
            s.append(", quickReplyKeywordMatched=");
            s.append(quickReplyKeywordMatched);
        }
        if(quickReplyOrigin != null)
        {
            s.append(", quickReplyOrigin=");
            LogUtil.appendValue(quickReplyOrigin, s);
        }
        if(quickReplyTranscodeResult != null)
        {
            s.append(", quickReplyTranscodeResult=");
            LogUtil.appendValue(quickReplyTranscodeResult, s);
        }
        s.append("}");
        return s.toString();
    }
}
