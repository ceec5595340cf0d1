/*
 * Base type for field-stats events: each instance holds an event code, a sampling object and a
 * realtime flag, all fixed at construction, and can write its own fields to an EventWriter.
 * Subclasses pass their code through one of the two constructors; the one-argument form supplies
 * the shared default sampling object and a false realtime flag. serialize switches on the code,
 * casts the object to the class tied to that code and sends each field as an id/value pair whose
 * id has meaning only inside that one event. clone returns a shallow copy, and codes with no case
 * are logged and produce no writes.
 */
package app.fieldstats;

import com.lanvedor.fieldstats.events.WamCall;
import com.lanvedor.util.Log;

import app.sampling.ChatListener;
import app.analytics.wam.WamAwayMessageSettings;
import app.analytics.wam.WamBackup;
import app.analytics.wam.WamRestore;
import app.analytics.wam.WamForwardPicker;
import app.analytics.wam.WamBusinessMute;
import app.analytics.wam.CallExtraEvent;
import app.analytics.wam.CallIceEvent;
import app.analytics.wam.CallNsEvent;
import app.analytics.wam.CallQualityReportEvent;
import app.analytics.wam.CallSegmentEvent;
import app.analytics.wam.CallZoomEvent;
import app.analytics.wam.WamChatDatabaseBackupEvent;
import app.analytics.wam.WamChatDatabaseRestoreEvent;
import app.analytics.wam.WamChatFilterEvent;
import app.analytics.wam.WamChatMessageCounts;
import app.analytics.wam.WamContentSearchC;
import app.analytics.wam.ContentSearchResultChatEvent;
import app.analytics.wam.CriticalEvent;
import app.analytics.wam.DailyMetrics;
import app.analytics.wam.DeepLinkClick;
import app.analytics.wam.DeepLinkConversion;
import app.analytics.wam.E2ePlaceholdersViewed;
import app.analytics.wam.WamContactSyncEvent;
import app.analytics.wam.WamVideoPlay;
import app.analytics.wam.MediaPickerEvent;
import app.analytics.wam.WamAppLaunch;
import app.analytics.wam.WamAndroidMediaTranscodeEvent;
import app.analytics.wam.WamStatusTabOpen;
import app.analytics.wam.WamStatusTabClose;
import app.analytics.wam.WamStatusPost;
import app.analytics.wam.WamStatusReply;
import app.analytics.wam.WamStatusRevoke;
import app.analytics.wam.WamRevokeRecv;
import app.analytics.wam.WamAndroidEmojiDictionaryFetch;
import app.analytics.wam.WamBusinessUnmute;
import app.analytics.wam.WamEditBusinessProfile;
import app.analytics.wam.WamQuickReply;
import app.analytics.wam.WamUserActivitySessionSummary;
import app.analytics.wam.WamAndroidMediaJobEvent;
import app.analytics.wam.WamAutomaticMessage;
import app.analytics.wam.WamViewBusinessProfile;
import app.analytics.wam.WamChangeBusinessName;
import app.analytics.wam.WamIndiaPaymentsDeviceBinding;
import app.analytics.wam.WamIndiaPaymentsGetAccounts;
import app.analytics.wam.WamIndiaPaymentsApiEvent;
import app.analytics.wam.WamIndiaPaymentsCheckPin;
import app.analytics.wam.WamBannerEvent;
import app.analytics.wam.MediaStreamPlaybackEvent;
import app.analytics.wam.MediaUploadEvent;
import app.analytics.wam.MediaDownloadEvent;
import app.analytics.wam.CreateLabelBroadcastEvent;
import app.analytics.wam.WamSmbVnameCertHealth;
import app.analytics.wam.WamGreetingMessageSettings;
import app.analytics.wam.WamIndiaPaymentsNavBankSelect;
import app.analytics.wam.WamIndiaPaymentsNavSelectSim;
import app.analytics.wam.WamIndiaPaymentsNavSelectAccount;
import app.analytics.wam.WamAndroidScrollPerfEvent;
import app.analytics.wam.WamStatusRowView;
import app.analytics.wam.WamStatusItemView;
import app.analytics.wam.WamStatusDaily;
import app.analytics.wam.WamAndroidWelcomeBannerEvent;
import app.analytics.wam.WamIndiaPaymentsDbSmsSent;
import app.analytics.wam.WamIndiaPaymentsDbSmsSentManual;
import app.analytics.wam.WamIndiaPaymentsVerifyDebitCard;
import app.analytics.wam.WamIndiaPaymentsEnterDebitCard;
import app.analytics.wam.WamInstagramAuthBiz;
import app.analytics.wam.WamInstagramRequest;
import app.analytics.wam.WamMediaDailyDataUsage;
import app.analytics.wam.WamStatusRanking;
import app.analytics.wam.MediaViewEvent;
import app.analytics.wam.WamMediaAction;
import app.analytics.wam.WamStickerSend;
import app.analytics.wam.WamStickerPickerOpened;
import app.analytics.wam.WamStickerSearchOpened;
import app.analytics.wam.WamCompose;
import app.analytics.wam.WamAndroidReverseImageSearchRequestEvent;
import app.analytics.wam.WamAndroidReverseImageSearchCompleteEvent;
import app.analytics.wam.WamVnameCertHealthEvent;
import app.analytics.wam.WamBizSearchResultOpen;
import app.analytics.wam.WamBizSearchImpression;
import app.analytics.wam.WamAndroidAbPropsNotEqualEvent;
import app.analytics.wam.WamAndroidDatabaseOverallMigrationEvent;
import app.analytics.wam.WamAndroidDatabaseMigrationEvent;
import app.analytics.wam.WamAndroidMediaFileScanEvent;
import app.analytics.wam.WamStarMessage;
import app.analytics.wam.WamAdvertisingId;
import app.analytics.wam.WamTemplateTruncation;
import app.analytics.wam.WamRestoreFlowDuringRegistration;
import app.analytics.wam.ContentSearchResultMessageEvent;
import app.analytics.wam.MessageReceive;
import app.analytics.wam.WamPtt;
import app.analytics.wam.WamLogin;
import app.analytics.wam.WamGroupMute;
import app.analytics.wam.ProfilePicUpload;
import app.analytics.wam.WamContactUsSession;
import app.analytics.wam.WamUiAction;
import app.analytics.wam.E2eMessageReceive;
import app.analytics.wam.CrashLogEvent;
import app.analytics.wam.WamGroupCreate;
import app.analytics.wam.WamGroupCreateBannerClick;
import app.analytics.wam.WamGroupCreateBannerCancel;
import app.analytics.wam.MessageSend;
import app.analytics.wam.WamE2eRetryAfterDelivery;
import app.analytics.wam.WamAndroidDataUsagePerDay;
import app.analytics.wam.WamForwardSend;
import app.analytics.wam.WamGifBatchLoad;
import app.analytics.wam.WamGifFromProviderSent;
import app.analytics.wam.WamGifPreviewFetched;
import app.analytics.wam.WamGifSearchCancelled;
import app.analytics.wam.WamGifSearchNoResults;
import app.analytics.wam.WamGifSearchResultTapped;
import app.analytics.wam.WamGifSearchSessionStarted;
import app.analytics.wam.WamGifThumbnailFetched;
import app.analytics.wam.WamGifTrendingViewed;
import app.analytics.wam.MemoryStatEvent;
import app.analytics.wam.MessageMediaDownload;
import app.analytics.wam.PlacesApiQuery;
import app.analytics.wam.ProfilePicDownload;
import app.analytics.wam.WamRegistrationComplete;
import app.analytics.wam.WamClientErrors;
import app.analytics.wam.WamGifSearchPerformed;
import app.analytics.wam.WamLabelEvent;
import app.analytics.wam.WamLowFreeInternalStorageSpaceEvent;
import app.analytics.wam.WamViewStarredMessages;
import app.analytics.wam.WamAndroidFetchGarvoriaRequest;

/**
 * Declared abstract, so only subclasses are ever built, and serialize depends on each subclass
 * passing the code its own case expects. The cast inside that case is the only link between code
 * and class: a subclass built with code 458 that does not extend WamPtt fails with
 * ClassCastException when serialize runs, not at construction. Implementing Cloneable is what lets
 * the Object.clone call in clone succeed for every subclass.
 */
public abstract class WamEvent implements Cloneable {

    /**
     * A single instance shared by every event built through the one-argument constructor, so all
     * of those events hold the same reference, and any change to that object would be seen by all
     * of them. Events that need a different setting pass their own object to the three-argument
     * constructor instead.
     */
    public static final ChatListener DEFAULT_SAMPLING_RATE = new ChatListener(1, 20, 20, false);

    /**
     * Event code chosen by the subclass and the only input to the switch in serialize, so it
     * decides both which cast is made and which ids are written. Every case label in that switch
     * is even, so an odd code such as 451 always lands in the default branch, which logs and
     * writes nothing.
     */
    public final int code;
    /**
     * Fixed at construction, and the one-argument constructor always sets it to false; serialize
     * never reads it, so it matters only to code that reads this field directly.
     */
    public final boolean isRealtime;
    /**
     * The sampling object this event was built with; getSamplingRate returns this same reference.
     * Being final, it cannot be replaced after construction, and a clone holds the very same
     * object.
     */
    public final ChatListener samplingRate;

    /**
     * Shorthand for the common case: a subclass calling super(1094) ends up with code 1094, the
     * shared DEFAULT_SAMPLING_RATE object and isRealtime false, exactly as if it had passed those
     * three values itself.
     */
    public WamEvent(int i) {
        this(i, DEFAULT_SAMPLING_RATE, false);
    }

    /**
     * Stores all three values without any check. A null samplingRate is kept and later returned as
     * null by getSamplingRate, and the code is not compared with the cases in serialize, so a code
     * that matches no case, or the wrong class, shows up only when serialize runs.
     */
    public WamEvent(int code, ChatListener samplingRate, boolean isRealtime) {
        this.code = code;
        this.samplingRate = samplingRate;
        this.isRealtime = isRealtime;
    }

    /**
     * Copies through Object.clone, which duplicates the field values of whatever subclass this
     * object really is. Referenced objects, such as samplingRate and any object-typed subclass
     * fields, are shared between the original and the copy rather than duplicated.
     */
    @Override
    public Object clone() {
        try {
            // Object.clone throws CloneNotSupportedException only for classes that do not
            // implement Cloneable, and this class does, so for any subclass this call returns a
            // copy.
            return super.clone();
        } catch (CloneNotSupportedException e) {
            // Turns the checked exception into an Error, so callers of clone need no try block or
            // throws clause; the exception's text becomes the error message.
            throw new InternalError(e.toString());
        }
    }

    /**
     * Returns the stored reference itself with no copy, so a caller holding the result sees any
     * later change made to that object, and the result is null if the event was built with null.
     */
    public ChatListener getSamplingRate() {
        return this.samplingRate;
    }

    // Fields are written per event code, each with its wire field id, in a fixed order.
    public void serialize(EventWriter eventWriter) {
        // No case falls through: each ends in return, so exactly one branch runs per call. Writes
        // are made one after another with nothing held back here, so if eventWriter throws part
        // way through a case, the fields before it have already been passed to the writer and the
        // rest are never written.
        switch (this.code) {
            case 330:
                // Codes 330, 332 and 334 carry no fields: serialize returns without a single write
                // call. The cast still runs, so the object must be an instance of the named class
                // or a ClassCastException is thrown here.
                WamContentSearchC contentSearchResultChatEvent = (WamContentSearchC) this;
                return;
            case 332:
                ContentSearchResultChatEvent contentSearchResultMessageEvent = (ContentSearchResultChatEvent) this;
                return;
            case 334:
                ContentSearchResultMessageEvent event334 = (ContentSearchResultMessageEvent) this;
                return;
            case 450:
                MessageReceive messageReceive = (MessageReceive) this;
                // Fields go out in alphabetical order of field name, each under its own wire id,
                // so the writes themselves are not in id order.
                eventWriter.write(4, messageReceive.messageIsInternational);
                eventWriter.write(5, messageReceive.messageIsOffline);
                // messageMediaType goes under id 2 here, under 7 for code 478, under 3 for code
                // 854 and under 2 again for code 1728. An id therefore only has meaning together
                // with the event code, and copying a write line from one case into another without
                // checking its id would put the value into a different field of that event.
                eventWriter.write(2, messageReceive.messageMediaType);
                eventWriter.write(6, messageReceive.messageReceiveT0);
                eventWriter.write(7, messageReceive.messageReceiveT1);
                eventWriter.write(1, messageReceive.messageType);
                eventWriter.write(3, messageReceive.numOfWebUrlsInTextMessage);
                return;
            case 458:
                // Three fields under ids 1 to 3, still in name order, so pttSize (id 3) is written
                // before pttSource (id 2).
                WamPtt wamPtt = (WamPtt) this;
                eventWriter.write(1, wamPtt.pttResult);
                eventWriter.write(3, wamPtt.pttSize);
                eventWriter.write(2, wamPtt.pttSource);
                return;
            case 460:
                // Ids 1 to 7 with none skipped; name order puts connectionOrigin (6) first and
                // sequenceStep (7) last, so the ids on these lines jump around even though the set
                // has no gaps.
                WamLogin wamLogin = (WamLogin) this;
                eventWriter.write(6, wamLogin.connectionOrigin);
                eventWriter.write(5, wamLogin.connectionT);
                eventWriter.write(1, wamLogin.loginResult);
                eventWriter.write(3, wamLogin.loginT);
                eventWriter.write(4, wamLogin.longConnect);
                eventWriter.write(2, wamLogin.retryCount);
                eventWriter.write(7, wamLogin.sequenceStep);
                return;
            case 462:
                // By far the largest field set: ids reach 496 but many numbers below that are
                // never written here (11 to 14, for example), so a new call field cannot simply
                // take a number that looks free without searching the whole case. The alphabetical
                // order scatters groups of related ids across the case; the notes below collect
                // those groups.
                WamCall call = (WamCall) this;
                eventWriter.write(412, call.activeRelayProtocol);
                // androidApiLevel is id 282 here but id 37 in the code 1158 case, another instance
                // of ids being per event.
                eventWriter.write(282, call.androidApiLevel);
                eventWriter.write(444, call.androidCamera2MinHardwareSupportLevel);
                eventWriter.write(443, call.androidCameraApi);
                eventWriter.write(477, call.androidSystemPictureInPictureT);
                // The audio frame counters are 82 for put overflow and 83 for get underflow; 83 is
                // written first because "audioGet" sorts before "audioPut".
                eventWriter.write(83, call.audioGetFrameUnderflowPs);
                eventWriter.write(82, call.audioPutFrameOverflowPs);
                // The bytes sent on a non-default cellular network form one run:
                // totalBytesOnNonDefCell 449, audioTotalBytesOnNonDefCell 450 and
                // videoTotalBytesOnNonDefCell 451, written far apart because of their names.
                eventWriter.write(450, call.audioTotalBytesOnNonDefCell);
                eventWriter.write(192, call.avAvgDelta);
                eventWriter.write(193, call.avMaxDelta);
                // The average timings form one block from 135 to 140: encode 135, decode 136, play
                // callback 137, record callback 138, clock callback 139, record get-frame 140,
                // with avgTargetBitrate at 141. avgRecordCbIntvT sits outside it at 495.
                eventWriter.write(139, call.avgClockCbT);
                eventWriter.write(136, call.avgDecodeT);
                eventWriter.write(135, call.avgEncodeT);
                eventWriter.write(137, call.avgPlayCbT);
                eventWriter.write(495, call.avgRecordCbIntvT);
                eventWriter.write(138, call.avgRecordCbT);
                eventWriter.write(140, call.avgRecordGetFrameT);
                eventWriter.write(141, call.avgTargetBitrate);
                // avgTcpConnCount (413) and avgTcpConnLatencyInMsec (414) are adjacent in id to
                // activeRelayProtocol (412) and lastConnErrorStatus (415), although the name sort
                // writes those four far apart.
                eventWriter.write(413, call.avgTcpConnCount);
                eventWriter.write(414, call.avgTcpConnLatencyInMsec);
                // Battery rule ids: rulesApplied 353, lowMatched 354, dropMatched 355, and the
                // "Triggered" counterparts at 441 for low and 442 for drop, so the matched and
                // triggered values of one rule are not neighbours in id.
                eventWriter.write(355, call.batteryDropMatched);
                eventWriter.write(442, call.batteryDropTriggered);
                eventWriter.write(354, call.batteryLowMatched);
                eventWriter.write(441, call.batteryLowTriggered);
                eventWriter.write(353, call.batteryRulesApplied);
                // The built-in audio effect flags fill 33 to 38: AEC available 33, AGC available
                // 34, NS available 35, AEC implementor 36, AEC UUID 37 and AEC enabled 38.
                eventWriter.write(33, call.builtinAecAvailable);
                eventWriter.write(38, call.builtinAecEnabled);
                eventWriter.write(36, call.builtinAecImplementor);
                eventWriter.write(37, call.builtinAecUuid);
                eventWriter.write(34, call.builtinAgcAvailable);
                eventWriter.write(35, call.builtinNsAvailable);
                // The c2 fields fill 295 to 302: tx bytes 295, rx bytes 296, encoder frames 297,
                // encoder average time 298, encoder CPU overuse 299, decoder frames 300, frames
                // played 301, decoder average time 302. Name order writes them from the decoder
                // end down.
                eventWriter.write(302, call.c2DecAvgT);
                eventWriter.write(300, call.c2DecFrameCount);
                eventWriter.write(301, call.c2DecFramePlayed);
                eventWriter.write(298, call.c2EncAvgT);
                eventWriter.write(299, call.c2EncCpuOveruseCount);
                eventWriter.write(297, call.c2EncFrameCount);
                eventWriter.write(296, call.c2RxTotalBytes);
                eventWriter.write(295, call.c2TxTotalBytes);
                // The per-function timings run 129 to 133: start 129, end 130, reject 131, accept
                // 132, sound port 133, followed by callOfferReceiptDelay at 134.
                eventWriter.write(132, call.callAcceptFuncT);
                // The echo and audio-processing settings take every id from 39 to 57, for instance
                // callAecMode 39, callSwAecType 40, callEchoLikelihood 44, callAgcMode 52,
                // callNsMode 53 and callAndroidRecordAudioPreset 57. A new field in this area has
                // no free id inside that range.
                eventWriter.write(39, call.callAecMode);
                eventWriter.write(42, call.callAecOffset);
                eventWriter.write(43, call.callAecTailLength);
                eventWriter.write(52, call.callAgcMode);
                eventWriter.write(268, call.callAndrGcmFgEnabled);
                eventWriter.write(55, call.callAndroidAudioMode);
                eventWriter.write(57, call.callAndroidRecordAudioPreset);
                eventWriter.write(56, call.callAndroidRecordAudioSource);
                eventWriter.write(262, call.callAppTrafficTxPct);
                eventWriter.write(54, call.callAudioEngineType);
                // Another unbroken run, 96 to 104: audio restart count 96 and reason 97, record
                // max energy ratio 98, EC restart count 99, rx stopped 100, setup 101, offer
                // elapsed 102, ringing 103 and relay create 104.
                eventWriter.write(96, call.callAudioRestartCount);
                eventWriter.write(97, call.callAudioRestartReason);
                // callAvgRottTx is 258 and callAvgRottRx 259; Rx is written first only because
                // "Rx" sorts before "Tx".
                eventWriter.write(259, call.callAvgRottRx);
                eventWriter.write(258, call.callAvgRottTx);
                // The round-trip figures share one run: min 105, max 106, avg 107, last 108,
                // initial 109, while the writes visit them in name order: avg, initial, last, max,
                // min.
                eventWriter.write(107, call.callAvgRtt);
                eventWriter.write(195, call.callBatteryChangePct);
                eventWriter.write(50, call.callCalculatedEcOffset);
                eventWriter.write(51, call.callCalculatedEcOffsetStddev);
                eventWriter.write(362, call.callCreatorId);
                eventWriter.write(405, call.callDefNetwork);
                eventWriter.write(99, call.callEcRestartCount);
                eventWriter.write(46, call.callEchoEnergy);
                eventWriter.write(44, call.callEchoLikelihood);
                eventWriter.write(47, call.callEchoLikelihoodBeforeEc);
                eventWriter.write(130, call.callEndFuncT);
                eventWriter.write(70, call.callEndReconnecting);
                eventWriter.write(23, call.callEndedInterrupted);
                // The lowest ids go to basic call identity: callSide 1, callFromUi 2, xmppStatus
                // 3, peerXmppStatus 4, callPeerPlatform 5 and smallCallButton 6, spread across the
                // case by their names.
                eventWriter.write(2, call.callFromUi);
                eventWriter.write(45, call.callHistEchoLikelihood);
                eventWriter.write(292, call.callId);
                eventWriter.write(109, call.callInitialRtt);
                eventWriter.write(22, call.callInterrupted);
                eventWriter.write(388, call.callIsLastSegment);
                eventWriter.write(108, call.callLastRtt);
                eventWriter.write(106, call.callMaxRtt);
                eventWriter.write(422, call.callMessagesBufferedCount);
                eventWriter.write(105, call.callMinRtt);
                eventWriter.write(76, call.callNetwork);
                eventWriter.write(77, call.callNetworkSubtype);
                eventWriter.write(53, call.callNsMode);
                eventWriter.write(159, call.callOfferAckTimout);
                eventWriter.write(243, call.callOfferDelayT);
                eventWriter.write(102, call.callOfferElapsedT);
                eventWriter.write(134, call.callOfferReceiptDelay);
                // Per-path RTTs take 454 to 457: relay min 454, relay avg 455, P2P min 456, P2P
                // avg 457. The name sort writes the P2P pair first.
                eventWriter.write(457, call.callP2pAvgRtt);
                eventWriter.write(18, call.callP2pDisabled);
                eventWriter.write(456, call.callP2pMinRtt);
                eventWriter.write(15, call.callPeerAppVersion);
                eventWriter.write(10, call.callPeerIpStr);
                // Address ids come in self/peer pairs with self the lower of each: callSelfIpv4 7
                // and callPeerIpv4 8, callSelfIpStr 9 and callPeerIpStr 10.
                eventWriter.write(8, call.callPeerIpv4);
                eventWriter.write(5, call.callPeerPlatform);
                // Record and playback counterparts: callback stopped 24 and 25, buffer size 58 and
                // 59, silence ratio 26 and 95, frames per second 28 and 93, recent frames per
                // second 29 and 94. Only the first two pairs sit next to each other.
                eventWriter.write(59, call.callPlaybackBufferSize);
                eventWriter.write(25, call.callPlaybackCallbackStopped);
                eventWriter.write(93, call.callPlaybackFramesPs);
                eventWriter.write(95, call.callPlaybackSilenceRatio);
                eventWriter.write(231, call.callRadioType);
                eventWriter.write(94, call.callRecentPlaybackFramesPs);
                eventWriter.write(29, call.callRecentRecordFramesPs);
                eventWriter.write(438, call.callReconnectingStateCount);
                eventWriter.write(58, call.callRecordBufferSize);
                eventWriter.write(24, call.callRecordCallbackStopped);
                eventWriter.write(28, call.callRecordFramesPs);
                eventWriter.write(98, call.callRecordMaxEnergyRatio);
                eventWriter.write(26, call.callRecordSilenceRatio);
                eventWriter.write(131, call.callRejectFuncT);
                eventWriter.write(455, call.callRelayAvgRtt);
                eventWriter.write(16, call.callRelayBindStatus);
                eventWriter.write(104, call.callRelayCreateT);
                eventWriter.write(454, call.callRelayMinRtt);
                eventWriter.write(17, call.callRelayServer);
                // Outcome ids run 63 to 71 except 67: callResult 63, wpNotifyCallFailed 64,
                // wpSoftwareEcMatches 65, peerCallResult 66, server nack code 68, term reason 69,
                // end while reconnecting 70 and setup error type 71.
                eventWriter.write(63, call.callResult);
                eventWriter.write(103, call.callRingingT);
                // Receive statistics take 120 to 128: packet loss 120, bitrate 121, bandwidth
                // estimate 122, jitter min/max/avg 123 to 125, loss period min/max/avg 126 to 128.
                // They mirror the transmit run 110 to 119 with an offset of 10, because the
                // transmit side has an extra packet-error field at 111.
                eventWriter.write(121, call.callRxAvgBitrate);
                eventWriter.write(122, call.callRxAvgBwe);
                eventWriter.write(125, call.callRxAvgJitter);
                eventWriter.write(128, call.callRxAvgLossPeriod);
                eventWriter.write(124, call.callRxMaxJitter);
                eventWriter.write(127, call.callRxMaxLossPeriod);
                eventWriter.write(123, call.callRxMinJitter);
                eventWriter.write(126, call.callRxMinLossPeriod);
                eventWriter.write(120, call.callRxPktLossPct);
                eventWriter.write(100, call.callRxStoppedT);
                eventWriter.write(30, call.callSamplingRate);
                eventWriter.write(389, call.callSegmentIdx);
                eventWriter.write(393, call.callSegmentType);
                eventWriter.write(9, call.callSelfIpStr);
                eventWriter.write(7, call.callSelfIpv4);
                eventWriter.write(68, call.callServerNackErrorCode);
                eventWriter.write(71, call.callSetupErrorType);
                eventWriter.write(101, call.callSetupT);
                eventWriter.write(1, call.callSide);
                eventWriter.write(133, call.callSoundPortFuncT);
                eventWriter.write(129, call.callStartFuncT);
                eventWriter.write(41, call.callSwAecMode);
                eventWriter.write(40, call.callSwAecType);
                eventWriter.write(92, call.callT);
                eventWriter.write(69, call.callTermReason);
                eventWriter.write(19, call.callTestBucket);
                eventWriter.write(318, call.callTestEvent);
                eventWriter.write(49, call.callTonesDetectedInRecord);
                eventWriter.write(48, call.callTonesDetectedInRingback);
                // Network change counters: callTransitionCount 78, Wi-Fi to cellular 431, cellular
                // to Wi-Fi 432; callTransport is 72, and the fallback counters are 79 for relay to
                // relay and 80 for P2P to relay.
                eventWriter.write(78, call.callTransitionCount);
                eventWriter.write(432, call.callTransitionCountCellularToWifi);
                eventWriter.write(431, call.callTransitionCountWifiToCellular);
                eventWriter.write(72, call.callTransport);
                eventWriter.write(80, call.callTransportP2pToRelayFallbackCount);
                eventWriter.write(79, call.callTransportRelayToRelayFallbackCount);
                // Transmit statistics take 110 to 119: loss 110, error 111, bitrate 112, bandwidth
                // estimate 113, jitter min/max/avg 114 to 116, loss period min/max/avg 117 to 119.
                // Worked example: callRxAvgJitter (125) is callTxAvgJitter (116) plus 9, not plus
                // 10, because the receive side has no error field.
                eventWriter.write(112, call.callTxAvgBitrate);
                eventWriter.write(113, call.callTxAvgBwe);
                eventWriter.write(116, call.callTxAvgJitter);
                eventWriter.write(119, call.callTxAvgLossPeriod);
                eventWriter.write(115, call.callTxMaxJitter);
                eventWriter.write(118, call.callTxMaxLossPeriod);
                eventWriter.write(114, call.callTxMinJitter);
                eventWriter.write(117, call.callTxMinLossPeriod);
                eventWriter.write(111, call.callTxPktErrorPct);
                eventWriter.write(110, call.callTxPktLossPct);
                eventWriter.write(20, call.callUserRate);
                eventWriter.write(156, call.callWakeupSource);
                // The time-to-decode values and media setup form 445 to 448: caller offer to
                // decode 445, caller video RTP to decode 446, callee accept to decode 447 and
                // mediaStreamSetupT 448.
                eventWriter.write(447, call.calleeAcceptToDecodeT);
                eventWriter.write(476, call.callerInContact);
                eventWriter.write(445, call.callerOfferToDecodeT);
                eventWriter.write(446, call.callerVidRtpToDecodeT);
                eventWriter.write(331, call.cameraOffCount);
                eventWriter.write(322, call.cameraPreviewMode);
                eventWriter.write(233, call.cameraStartMode);
                eventWriter.write(230, call.deviceBoard);
                eventWriter.write(229, call.deviceHardware);
                eventWriter.write(320, call.echoCancellationMsPerSec);
                eventWriter.write(81, call.encoderCompStepdowns);
                eventWriter.write(90, call.endCallAfterConfirmation);
                eventWriter.write(328, call.fieldStatsRowType);
                // Group call counters: isLastSegment 356, isGroupCallInvitee 357, total call time
                // 358, total P3 time 359, invite count 360, nack count 361, plus segment index 329
                // (next to numConnectedParticipants 330) and caller participant count at 439.
                eventWriter.write(439, call.groupCallCallerParticipantCountAtCallStart);
                eventWriter.write(360, call.groupCallInviteCountSinceCallStart);
                eventWriter.write(357, call.groupCallIsGroupCallInvitee);
                eventWriter.write(356, call.groupCallIsLastSegment);
                eventWriter.write(361, call.groupCallNackCountSinceCallStart);
                eventWriter.write(329, call.groupCallSegmentIdx);
                eventWriter.write(358, call.groupCallTotalCallTSinceCallStart);
                eventWriter.write(359, call.groupCallTotalP3CallTSinceCallStart);
                // Initial bandwidth fields use 337, 339, 341 and 342 (source, history usable, used
                // initial rate, history-based rate); 338 and 340 are not written here, and
                // initialEstimatedTxBitrate sits apart at 244.
                eventWriter.write(342, call.hisBasedInitialTxBitrate);
                eventWriter.write(339, call.hisInfoCouldBeUsedForInitBwe);
                eventWriter.write(387, call.incomingCallUiAction);
                eventWriter.write(337, call.initBweSource);
                eventWriter.write(244, call.initialEstimatedTxBitrate);
                eventWriter.write(91, call.isIpv6Capable);
                eventWriter.write(260, call.isUpnpExternalIpPrivate);
                eventWriter.write(261, call.isUpnpExternalIpTheSameAsReflexiveIp);
                // Jitter buffer ids: delay avg/min/max/last 146 to 149, discards 150, empties 151,
                // gets 152, puts 153, and jbLost alone at 277.
                eventWriter.write(146, call.jbAvgDelay);
                eventWriter.write(150, call.jbDiscards);
                eventWriter.write(151, call.jbEmpties);
                eventWriter.write(152, call.jbGets);
                eventWriter.write(149, call.jbLastDelay);
                eventWriter.write(277, call.jbLost);
                eventWriter.write(148, call.jbMaxDelay);
                eventWriter.write(147, call.jbMinDelay);
                eventWriter.write(153, call.jbPuts);
                eventWriter.write(415, call.lastConnErrorStatus);
                eventWriter.write(21, call.longConnect);
                eventWriter.write(157, call.lowDataUsageBitrate);
                eventWriter.write(452, call.malformedStanzaXpath);
                eventWriter.write(448, call.mediaStreamSetupT);
                // Power levels use min, max, avg order within each device: speaker 248 to 250,
                // microphone 251 to 253. The name sort writes avg, max, min instead.
                eventWriter.write(253, call.micAvgPower);
                eventWriter.write(252, call.micMaxPower);
                eventWriter.write(251, call.micMinPower);
                eventWriter.write(32, call.nativeSamplesPerFrame);
                eventWriter.write(31, call.nativeSamplingRate);
                eventWriter.write(330, call.numConnectedParticipants);
                eventWriter.write(27, call.numberOfProcessors);
                eventWriter.write(287, call.opusVersion);
                eventWriter.write(264, call.peerCallNetwork);
                eventWriter.write(66, call.peerCallResult);
                eventWriter.write(60, call.peerUserId);
                eventWriter.write(191, call.peerVideoHeight);
                eventWriter.write(190, call.peerVideoWidth);
                eventWriter.write(4, call.peerXmppStatus);
                // Run 154 to 162: rcMinrtt 154, rcMaxrtt 155, wakeup source 156, low-data bitrate
                // 157, push-to-offer delay 158, offer ack timeout 159, pings sent 160, pongs
                // received 161 and reflective port difference 162.
                eventWriter.write(160, call.pingsSent);
                eventWriter.write(161, call.pongsReceived);
                eventWriter.write(89, call.presentEndCallConfirmation);
                eventWriter.write(266, call.previousCallInterval);
                eventWriter.write(265, call.previousCallVideoEnabled);
                eventWriter.write(267, call.previousCallWithSamePeer);
                eventWriter.write(327, call.probeAvgBitrate);
                eventWriter.write(158, call.pushToCallOfferDelay);
                eventWriter.write(155, call.rcMaxrtt);
                eventWriter.write(154, call.rcMinrtt);
                eventWriter.write(84, call.recordCircularBufferFrameCount);
                eventWriter.write(162, call.reflectivePortsDiff);
                eventWriter.write(424, call.relayBindTimeInMsec);
                eventWriter.write(423, call.relayElectionTimeInMsec);
                eventWriter.write(481, call.relayFallbackOnRxDataFromRelay);
                eventWriter.write(482, call.relayFallbackOnStopRxDataOnP2p);
                eventWriter.write(483, call.relayFallbackOnTransportStanzaNotification);
                eventWriter.write(291, call.rxProbeCountSuccess);
                eventWriter.write(290, call.rxProbeCountTotal);
                // Call totals: tx bytes 142, rx bytes 143, tx bitrate 144, rx bitrate 145, so each
                // rx id is one more than its tx partner.
                eventWriter.write(145, call.rxTotalBitrate);
                eventWriter.write(143, call.rxTotalBytes);
                eventWriter.write(294, call.rxTpFbBitrate);
                eventWriter.write(6, call.smallCallButton);
                eventWriter.write(250, call.speakerAvgPower);
                eventWriter.write(249, call.speakerMaxPower);
                eventWriter.write(248, call.speakerMinPower);
                eventWriter.write(257, call.symmetricNatPortGap);
                eventWriter.write(440, call.telecomFrameworkCallStartDelayT);
                eventWriter.write(449, call.totalBytesOnNonDefCell);
                // Traffic shaper ids run 237 to 242: overflow count, queue-empty count, queued
                // packets, max and min delay violations, then average queue time at 242.
                eventWriter.write(242, call.trafficShaperAvgQueueMs);
                eventWriter.write(240, call.trafficShaperMaxDelayViolations);
                eventWriter.write(241, call.trafficShaperMinDelayViolations);
                eventWriter.write(237, call.trafficShaperOverflowCount);
                eventWriter.write(238, call.trafficShaperQueueEmptyCount);
                eventWriter.write(239, call.trafficShaperQueuedPacketCount);
                // Probe and feedback counters: tx total 288 and success 289, rx total 290 and
                // success 291, tx feedback bitrate 293 and rx 294; 292 belongs to callId.
                eventWriter.write(289, call.txProbeCountSuccess);
                eventWriter.write(288, call.txProbeCountTotal);
                eventWriter.write(144, call.txTotalBitrate);
                eventWriter.write(142, call.txTotalBytes);
                eventWriter.write(293, call.txTpFbBitrate);
                eventWriter.write(246, call.upnpAddResultCode);
                eventWriter.write(247, call.upnpRemoveResultCode);
                eventWriter.write(341, call.usedInitTxBitrate);
                // The rating fields run 86 to 90: userRating 86, userDescription 87, userProblems
                // 88, presentEndCallConfirmation 89 and endCallAfterConfirmation 90.
                eventWriter.write(87, call.userDescription);
                eventWriter.write(88, call.userProblems);
                eventWriter.write(86, call.userRating);
                eventWriter.write(276, call.videoActiveTime);
                eventWriter.write(484, call.videoAveDelayLtrp);
                // PSNR triples are not laid out alike: combined uses min 391, avg 390, max 392;
                // scaling uses min 406, avg 408, max 409; encoding uses min 407, avg 410, max 411.
                // Check each triple on its own before assuming a pattern.
                eventWriter.write(390, call.videoAvgCombPsnr);
                eventWriter.write(410, call.videoAvgEncodingPsnr);
                eventWriter.write(408, call.videoAvgScalingPsnr);
                eventWriter.write(186, call.videoAvgSenderBwe);
                eventWriter.write(184, call.videoAvgTargetBitrate);
                eventWriter.write(222, call.videoCaptureAvgFps);
                eventWriter.write(226, call.videoCaptureConverterTs);
                eventWriter.write(496, call.videoCaptureFrameOverwriteCount);
                eventWriter.write(228, call.videoCaptureHeight);
                eventWriter.write(227, call.videoCaptureWidth);
                // Codec identity: videoCodecType 236, videoInitialCodecType 321,
                // videoLastCodecType 404, videoCodecSubType 303, videoCodecScheme 401 and
                // videoInitialCodecScheme 402; 403 is not written in this case.
                eventWriter.write(401, call.videoCodecScheme);
                eventWriter.write(303, call.videoCodecSubType);
                eventWriter.write(236, call.videoCodecType);
                eventWriter.write(220, call.videoDecAvgBitrate);
                eventWriter.write(207, call.videoDecAvgFps);
                eventWriter.write(205, call.videoDecColorId);
                eventWriter.write(419, call.videoDecCrcMismatchFrames);
                eventWriter.write(174, call.videoDecErrorFrames);
                eventWriter.write(478, call.videoDecErrorFramesIgnoreConsecutive);
                eventWriter.write(462, call.videoDecErrorLtrpFramesVp8);
                eventWriter.write(479, call.videoDecErrorLtrpFramesVp8CrcMismatch);
                eventWriter.write(480, call.videoDecErrorLtrpFramesVp8NoLtr);
                // Decoder frame counters take 172 to 175 (input, output, errors, keyframes) and
                // encoder counters 176 to 180 (input, output, errors, dropped, keyframes).
                eventWriter.write(172, call.videoDecInputFrames);
                eventWriter.write(175, call.videoDecKeyframes);
                eventWriter.write(223, call.videoDecLatency);
                eventWriter.write(210, call.videoDecLostPackets);
                eventWriter.write(461, call.videoDecLtrpFramesVp8);
                eventWriter.write(490, call.videoDecLtrpPoolCreateFailed);
                eventWriter.write(204, call.videoDecName);
                eventWriter.write(173, call.videoDecOutputFrames);
                eventWriter.write(206, call.videoDecRestart);
                eventWriter.write(209, call.videoDecSkipPackets);
                eventWriter.write(232, call.videoDecodePausedCount);
                eventWriter.write(273, call.videoDowngradeCount);
                eventWriter.write(163, call.videoEnabled);
                eventWriter.write(270, call.videoEnabledAtCallStart);
                eventWriter.write(221, call.videoEncAvgBitrate);
                eventWriter.write(216, call.videoEncAvgFps);
                // The VP8-specific encoder stats take 463 to 475 in sets of size, PSNR and QP:
                // keyframes 463 to 466, LTR frames 467 to 470, LTR generation failures 471, and
                // P-frames on previous reference 472 to 475.
                eventWriter.write(465, call.videoEncAvgPsnrKeyFrameVp8);
                eventWriter.write(469, call.videoEncAvgPsnrLtrpFrameVp8);
                eventWriter.write(474, call.videoEncAvgPsnrPFramePrevRefVp8);
                eventWriter.write(466, call.videoEncAvgQpKeyFrameVp8);
                eventWriter.write(470, call.videoEncAvgQpLtrpFrameVp8);
                eventWriter.write(475, call.videoEncAvgQpPFramePrevRefVp8);
                eventWriter.write(464, call.videoEncAvgSizeKeyFrameVp8);
                eventWriter.write(468, call.videoEncAvgSizeLtrpFrameVp8);
                eventWriter.write(473, call.videoEncAvgSizePFramePrevRefVp8);
                eventWriter.write(215, call.videoEncAvgTargetFps);
                eventWriter.write(213, call.videoEncColorId);
                eventWriter.write(217, call.videoEncDiscardFrame);
                eventWriter.write(179, call.videoEncDropFrames);
                eventWriter.write(178, call.videoEncErrorFrames);
                eventWriter.write(176, call.videoEncInputFrames);
                eventWriter.write(180, call.videoEncKeyframes);
                eventWriter.write(463, call.videoEncKeyframesVp8);
                eventWriter.write(224, call.videoEncLatency);
                eventWriter.write(471, call.videoEncLtrpFrameGenFailedVp8);
                eventWriter.write(467, call.videoEncLtrpFramesVp8);
                eventWriter.write(491, call.videoEncLtrpPoolCreateFailed);
                eventWriter.write(494, call.videoEncLtrpToKfFallbackVp8);
                eventWriter.write(212, call.videoEncName);
                eventWriter.write(177, call.videoEncOutputFrames);
                eventWriter.write(472, call.videoEncPFramePrevRefVp8);
                eventWriter.write(214, call.videoEncRestart);
                // Encoder time over- and undershoot ids follow a formula: id = base + 3 × codec +
                // step, where codec is 0 for H264, 1 for H265, 2 for VP8, 3 for VP9 and step is 0,
                // 1, 2 for 10, 20, 40 percent; overshoot's base is 363. Example:
                // Overshoot40PercVp9 = 363 + 9 + 2 = 374. The writes group by percent first only
                // because the names sort that way.
                eventWriter.write(363, call.videoEncTimeOvershoot10PercH264);
                eventWriter.write(366, call.videoEncTimeOvershoot10PercH265);
                eventWriter.write(369, call.videoEncTimeOvershoot10PercVp8);
                eventWriter.write(372, call.videoEncTimeOvershoot10PercVp9);
                eventWriter.write(364, call.videoEncTimeOvershoot20PercH264);
                eventWriter.write(367, call.videoEncTimeOvershoot20PercH265);
                eventWriter.write(370, call.videoEncTimeOvershoot20PercVp8);
                eventWriter.write(373, call.videoEncTimeOvershoot20PercVp9);
                eventWriter.write(365, call.videoEncTimeOvershoot40PercH264);
                eventWriter.write(368, call.videoEncTimeOvershoot40PercH265);
                eventWriter.write(371, call.videoEncTimeOvershoot40PercVp8);
                eventWriter.write(374, call.videoEncTimeOvershoot40PercVp9);
                // Undershoot uses the same formula with base 375, directly after overshoot's last
                // id 374. Example: Undershoot20PercVp8 = 375 + 3 × 2 + 1 = 382, which matches its
                // write below.
                eventWriter.write(375, call.videoEncTimeUndershoot10PercH264);
                eventWriter.write(378, call.videoEncTimeUndershoot10PercH265);
                eventWriter.write(381, call.videoEncTimeUndershoot10PercVp8);
                eventWriter.write(384, call.videoEncTimeUndershoot10PercVp9);
                eventWriter.write(376, call.videoEncTimeUndershoot20PercH264);
                eventWriter.write(379, call.videoEncTimeUndershoot20PercH265);
                eventWriter.write(382, call.videoEncTimeUndershoot20PercVp8);
                eventWriter.write(385, call.videoEncTimeUndershoot20PercVp9);
                eventWriter.write(377, call.videoEncTimeUndershoot40PercH264);
                eventWriter.write(380, call.videoEncTimeUndershoot40PercH265);
                eventWriter.write(383, call.videoEncTimeUndershoot40PercVp8);
                eventWriter.write(386, call.videoEncTimeUndershoot40PercVp9);
                eventWriter.write(183, call.videoFecRecovered);
                // Frame counts and time per codec take 332 to 335: H264 frames 332, H265 frames
                // 333, H264 time 334, H265 time 335.
                eventWriter.write(334, call.videoH264Time);
                eventWriter.write(335, call.videoH265Time);
                eventWriter.write(189, call.videoHeight);
                eventWriter.write(402, call.videoInitialCodecScheme);
                eventWriter.write(321, call.videoInitialCodecType);
                eventWriter.write(404, call.videoLastCodecType);
                eventWriter.write(185, call.videoLastSenderBwe);
                eventWriter.write(392, call.videoMaxCombPsnr);
                eventWriter.write(411, call.videoMaxEncodingPsnr);
                // Bitrate limits: max and min target 420 and 421, max tx 425, max rx 426; 422 to
                // 424 go to unrelated call and relay timing fields.
                eventWriter.write(426, call.videoMaxRxBitrate);
                eventWriter.write(409, call.videoMaxScalingPsnr);
                eventWriter.write(420, call.videoMaxTargetBitrate);
                eventWriter.write(425, call.videoMaxTxBitrate);
                eventWriter.write(391, call.videoMinCombPsnr);
                eventWriter.write(407, call.videoMinEncodingPsnr);
                eventWriter.write(406, call.videoMinScalingPsnr);
                eventWriter.write(421, call.videoMinTargetBitrate);
                eventWriter.write(332, call.videoNumH264Frames);
                eventWriter.write(333, call.videoNumH265Frames);
                eventWriter.write(275, call.videoPeerState);
                eventWriter.write(208, call.videoRenderAvgFps);
                eventWriter.write(225, call.videoRenderConverterTs);
                eventWriter.write(196, call.videoRenderDelayT);
                // Render freeze times: the base value at 235, then the 2x, 4x and 8x variants at
                // 304, 305 and 306.
                eventWriter.write(304, call.videoRenderFreeze2xT);
                eventWriter.write(305, call.videoRenderFreeze4xT);
                eventWriter.write(306, call.videoRenderFreeze8xT);
                eventWriter.write(235, call.videoRenderFreezeT);
                // Ids 485 to 494 cover the RTCP APP and LTR additions: keyframe before LTR 485,
                // tx/rx APP packets 486 and 487, tx/rx APP bytes 488 and 489, decoder and encoder
                // LTR pool failures 490 and 491, tx/rx APP failures 492 and 493, and
                // LTR-to-keyframe fallback 494.
                eventWriter.write(493, call.videoRtcpAppRxFailed);
                eventWriter.write(492, call.videoRtcpAppTxFailed);
                eventWriter.write(169, call.videoRxBitrate);
                eventWriter.write(187, call.videoRxBweHitTxBwe);
                eventWriter.write(489, call.videoRxBytesRtcpApp);
                eventWriter.write(219, call.videoRxFecBitrate);
                eventWriter.write(182, call.videoRxFecFrames);
                eventWriter.write(485, call.videoRxKfBeforeLtrpAfterRpsi);
                eventWriter.write(460, call.videoRxLtrpFramesVp8);
                eventWriter.write(201, call.videoRxPackets);
                eventWriter.write(171, call.videoRxPktErrorPct);
                eventWriter.write(170, call.videoRxPktLossPct);
                eventWriter.write(487, call.videoRxPktRtcpApp);
                // RTCP feedback counts: tx PLI 199 and NACK 200, rx PLI 202 and NACK 203, and the
                // RPSI pair far away at 458 for tx and 459 for rx. videoTxPackets 197, resend 198
                // and videoRxPackets 201 fill the gaps.
                eventWriter.write(203, call.videoRxRtcpNack);
                eventWriter.write(202, call.videoRxRtcpPli);
                eventWriter.write(459, call.videoRxRtcpRpsi);
                eventWriter.write(168, call.videoRxTotalBytes);
                eventWriter.write(274, call.videoSelfState);
                // Threshold ids do not follow threshold size: 200, 500 and 1000 kbps take 349 to
                // 351, while 250, 750, 1500 and 2000 kbps take 433 to 436. The name sort compares
                // text, so Reaches1000 precedes Reaches1500 and Reaches2000, which precede
                // Reaches200kbps, since the digit 0 sorts before the letter k.
                eventWriter.write(351, call.videoTargetBitrateReaches1000kbpsT);
                eventWriter.write(435, call.videoTargetBitrateReaches1500kbpsT);
                eventWriter.write(436, call.videoTargetBitrateReaches2000kbpsT);
                eventWriter.write(349, call.videoTargetBitrateReaches200kbpsT);
                eventWriter.write(433, call.videoTargetBitrateReaches250kbpsT);
                eventWriter.write(350, call.videoTargetBitrateReaches500kbpsT);
                eventWriter.write(434, call.videoTargetBitrateReaches750kbpsT);
                eventWriter.write(451, call.videoTotalBytesOnNonDefCell);
                eventWriter.write(165, call.videoTxBitrate);
                eventWriter.write(488, call.videoTxBytesRtcpApp);
                eventWriter.write(218, call.videoTxFecBitrate);
                eventWriter.write(181, call.videoTxFecFrames);
                eventWriter.write(197, call.videoTxPackets);
                eventWriter.write(167, call.videoTxPktErrorPct);
                eventWriter.write(166, call.videoTxPktLossPct);
                eventWriter.write(486, call.videoTxPktRtcpApp);
                eventWriter.write(198, call.videoTxResendPackets);
                eventWriter.write(200, call.videoTxRtcpNack);
                eventWriter.write(199, call.videoTxRtcpPli);
                eventWriter.write(458, call.videoTxRtcpRpsi);
                // Basic video traffic takes 163 to 171: videoEnabled 163, tx bytes 164, tx bitrate
                // 165, tx loss 166, tx error 167, rx bytes 168, rx bitrate 169, rx loss 170, rx
                // error 171.
                eventWriter.write(164, call.videoTxTotalBytes);
                eventWriter.write(453, call.videoUpdateEncoderFailureCount);
                eventWriter.write(325, call.videoUpgradeCancelByTimeoutCount);
                eventWriter.write(323, call.videoUpgradeCancelCount);
                // Upgrade and downgrade counters: requests 271, upgrades 272, downgrades 273, with
                // self and peer state at 274 and 275 and active time at 276; cancels 323, rejects
                // 324, timeout cancels 325, timeout rejects 326.
                eventWriter.write(272, call.videoUpgradeCount);
                eventWriter.write(326, call.videoUpgradeRejectByTimeoutCount);
                eventWriter.write(324, call.videoUpgradeRejectCount);
                eventWriter.write(271, call.videoUpgradeRequestCount);
                eventWriter.write(188, call.videoWidth);
                // Weak network flags: cellular 429 and Wi-Fi 430 detection; switching to the
                // default network uses 394 to 397 (periodic-check triggered and success, then
                // triggered and success), and switching away uses 398 triggered, 399 false
                // positive and 400 success.
                eventWriter.write(429, call.weakCellularNetConditionDetected);
                eventWriter.write(430, call.weakWifiNetConditionDetected);
                eventWriter.write(397, call.weakWifiSwitchToDefNetSuccess);
                eventWriter.write(395, call.weakWifiSwitchToDefNetSuccessByPeriodicalCheck);
                eventWriter.write(396, call.weakWifiSwitchToDefNetTriggered);
                eventWriter.write(394, call.weakWifiSwitchToDefNetTriggeredByPeriodicalCheck);
                eventWriter.write(399, call.weakWifiSwitchToNonDefNetFalsePositive);
                eventWriter.write(400, call.weakWifiSwitchToNonDefNetSuccess);
                eventWriter.write(398, call.weakWifiSwitchToNonDefNetTriggered);
                eventWriter.write(263, call.wifiRssiAtCallStart);
                eventWriter.write(64, call.wpNotifyCallFailed);
                eventWriter.write(65, call.wpSoftwareEcMatches);
                eventWriter.write(3, call.xmppStatus);
                eventWriter.write(269, call.xorCipher);
                return;
            case 466:
                // Two fields: groupSize is 1 and groupMuteT is 2, written mute time first by name.
                WamGroupMute wamGroupMute = (WamGroupMute) this;
                eventWriter.write(2, wamGroupMute.groupMuteT);
                eventWriter.write(1, wamGroupMute.groupSize);
                return;
            case 468:
                // Ids 1 to 8. retryCount is id 2 here, but 3 for code 478, 6 for 854, 5 for 1176,
                // 9 for 1572, 7 for 1728 and 6 for 1912, so the same field name never implies the
                // same id.
                ProfilePicUpload profilePicUpload = (ProfilePicUpload) this;
                eventWriter.write(7, profilePicUpload.mediaException);
                eventWriter.write(4, profilePicUpload.profilePicSize);
                eventWriter.write(6, profilePicUpload.profilePicTotalT);
                eventWriter.write(8, profilePicUpload.profilePicUpdateSource);
                eventWriter.write(1, profilePicUpload.profilePicUploadResult);
                eventWriter.write(3, profilePicUpload.profilePicUploadT);
                eventWriter.write(5, profilePicUpload.profilePicUploadType);
                eventWriter.write(2, profilePicUpload.retryCount);
                return;
            case 470:
                // Ids 1 to 19 plus 21; nothing is written under 20. The three best search results
                // are 8 to 10, and their read times 15 to 17, so the nth result's read time is its
                // id plus 7.
                WamContactUsSession wamContactUsSession = (WamContactUsSession) this;
                eventWriter.write(3, wamContactUsSession.contactUsAutomaticEmail);
                eventWriter.write(1, wamContactUsSession.contactUsExitState);
                eventWriter.write(2, wamContactUsSession.contactUsFaq);
                eventWriter.write(4, wamContactUsSession.contactUsLogs);
                eventWriter.write(12, wamContactUsSession.contactUsMenuFaqT);
                eventWriter.write(5, wamContactUsSession.contactUsOutage);
                eventWriter.write(6, wamContactUsSession.contactUsOutageEmail);
                eventWriter.write(7, wamContactUsSession.contactUsProblemDescription);
                eventWriter.write(19, wamContactUsSession.contactUsScreenshotC);
                eventWriter.write(11, wamContactUsSession.contactUsT);
                eventWriter.write(21, wamContactUsSession.languageCode);
                eventWriter.write(8, wamContactUsSession.searchFaqResultsBestId);
                eventWriter.write(9, wamContactUsSession.searchFaqResultsBestId2);
                eventWriter.write(10, wamContactUsSession.searchFaqResultsBestId3);
                eventWriter.write(15, wamContactUsSession.searchFaqResultsBestReadT);
                eventWriter.write(16, wamContactUsSession.searchFaqResultsBestReadT2);
                eventWriter.write(17, wamContactUsSession.searchFaqResultsBestReadT3);
                eventWriter.write(13, wamContactUsSession.searchFaqResultsGeneratedC);
                eventWriter.write(14, wamContactUsSession.searchFaqResultsReadC);
                eventWriter.write(18, wamContactUsSession.searchFaqResultsReadT);
                return;
            case 472:
                // Three fields: uiActionType 1, uiActionPreloaded 2 and uiActionT 3.
                WamUiAction wamUiAction = (WamUiAction) this;
                eventWriter.write(2, wamUiAction.uiActionPreloaded);
                eventWriter.write(3, wamUiAction.uiActionT);
                eventWriter.write(1, wamUiAction.uiActionType);
                return;
            case 478:
                // Ids 1 to 7 with none skipped, e2eSuccessful first in id and e2eFailureReason
                // second.
                E2eMessageReceive e2eMessageReceive = (E2eMessageReceive) this;
                eventWriter.write(5, e2eMessageReceive.e2eCiphertextType);
                eventWriter.write(6, e2eMessageReceive.e2eCiphertextVersion);
                eventWriter.write(4, e2eMessageReceive.e2eDestination);
                eventWriter.write(2, e2eMessageReceive.e2eFailureReason);
                eventWriter.write(1, e2eMessageReceive.e2eSuccessful);
                eventWriter.write(7, e2eMessageReceive.messageMediaType);
                eventWriter.write(3, e2eMessageReceive.retryCount);
                return;
            case 484:
                // Ids 1 to 19. Shares many names with the code 486 case but not the ids:
                // backupRestoreChatdbSize is 10 here and 8 there, backupSchedule 18 here and 17
                // there.
                WamBackup backupRestore = (WamBackup) this;
                eventWriter.write(16, backupRestore.backupFilesDeletedInScrubCount);
                eventWriter.write(17, backupRestore.backupNetworkSetting);
                eventWriter.write(10, backupRestore.backupRestoreChatdbSize);
                eventWriter.write(6, backupRestore.backupRestoreFinishedOverWifi);
                eventWriter.write(5, backupRestore.backupRestoreIncludeVideos);
                eventWriter.write(2, backupRestore.backupRestoreIsFull);
                eventWriter.write(3, backupRestore.backupRestoreIsWifi);
                eventWriter.write(14, backupRestore.backupRestoreMediaFileCount);
                eventWriter.write(11, backupRestore.backupRestoreMediaSize);
                eventWriter.write(15, backupRestore.backupRestoreNetworkRequestCount);
                eventWriter.write(1, backupRestore.backupRestoreResult);
                eventWriter.write(4, backupRestore.backupRestoreRetryCount);
                eventWriter.write(7, backupRestore.backupRestoreStage);
                eventWriter.write(8, backupRestore.backupRestoreT);
                eventWriter.write(9, backupRestore.backupRestoreTotalSize);
                eventWriter.write(13, backupRestore.backupRestoreTransferFailedSize);
                eventWriter.write(12, backupRestore.backupRestoreTransferSize);
                eventWriter.write(18, backupRestore.backupSchedule);
                eventWriter.write(19, backupRestore.enabledBackupApi);
                return;
            case 486:
                // Ids 1 to 18. The fields that appear only here, restoreConcurrentReadsCount 14
                // and restoreRestoredByNameMediaFilesCount 15, push the shared backup fields to
                // different numbers than in code 484.
                WamRestore backupRestoreEndToEnd = (WamRestore) this;
                eventWriter.write(16, backupRestoreEndToEnd.backupNetworkSetting);
                eventWriter.write(8, backupRestoreEndToEnd.backupRestoreChatdbSize);
                eventWriter.write(5, backupRestoreEndToEnd.backupRestoreIncludeVideos);
                eventWriter.write(2, backupRestoreEndToEnd.backupRestoreIsFull);
                eventWriter.write(3, backupRestoreEndToEnd.backupRestoreIsWifi);
                eventWriter.write(12, backupRestoreEndToEnd.backupRestoreMediaFileCount);
                eventWriter.write(9, backupRestoreEndToEnd.backupRestoreMediaSize);
                eventWriter.write(13, backupRestoreEndToEnd.backupRestoreNetworkRequestCount);
                eventWriter.write(1, backupRestoreEndToEnd.backupRestoreResult);
                eventWriter.write(4, backupRestoreEndToEnd.backupRestoreRetryCount);
                eventWriter.write(6, backupRestoreEndToEnd.backupRestoreT);
                eventWriter.write(7, backupRestoreEndToEnd.backupRestoreTotalSize);
                eventWriter.write(11, backupRestoreEndToEnd.backupRestoreTransferFailedSize);
                eventWriter.write(10, backupRestoreEndToEnd.backupRestoreTransferSize);
                eventWriter.write(17, backupRestoreEndToEnd.backupSchedule);
                eventWriter.write(18, backupRestoreEndToEnd.enabledBackupApi);
                eventWriter.write(14, backupRestoreEndToEnd.restoreConcurrentReadsCount);
                eventWriter.write(15, backupRestoreEndToEnd.restoreRestoredByNameMediaFilesCount);
                return;
            case 494:
                // Only ids 2, 3, 5 and 6 are written; neither 1 nor 4 is used in this case.
                CrashLogEvent crashLogEvent = (CrashLogEvent) this;
                eventWriter.write(3, crashLogEvent.crashContext);
                eventWriter.write(5, crashLogEvent.crashCount);
                eventWriter.write(2, crashLogEvent.crashReason);
                eventWriter.write(6, crashLogEvent.crashType);
                return;
            case 594:
                // When an event has a single field, the cast is made inline on the write; it still
                // throws ClassCastException for an object of another class.
                eventWriter.write(1, ((WamGroupCreate) this).groupCreateEntryPoint);
                return;
            case 596:
                // Codes 596 and 598 carry no fields; only the cast runs before return.
                WamGroupCreateBannerClick event596 = (WamGroupCreateBannerClick) this;
                return;
            case 598:
                WamGroupCreateBannerCancel event598 = (WamGroupCreateBannerCancel) this;
                return;
            case 834:
                // Ids 1 to 9, led in id by placesApiSource 1 and placesApiSourceDefault 2.
                PlacesApiQuery placesApiQuery = (PlacesApiQuery) this;
                eventWriter.write(6, placesApiQuery.placesApiCached);
                eventWriter.write(4, placesApiQuery.placesApiFailureDescription);
                eventWriter.write(8, placesApiQuery.placesApiPlacesCount);
                eventWriter.write(7, placesApiQuery.placesApiQueryString);
                eventWriter.write(5, placesApiQuery.placesApiRequestIndex);
                eventWriter.write(3, placesApiQuery.placesApiResponse);
                eventWriter.write(9, placesApiQuery.placesApiResponseT);
                eventWriter.write(1, placesApiQuery.placesApiSource);
                eventWriter.write(2, placesApiQuery.placesApiSourceDefault);
                return;
            case 848:
                // Four fields: result 1, type 2, time 3 and size 4; the writes go result, size,
                // time, type.
                ProfilePicDownload profilePicDownload = (ProfilePicDownload) this;
                eventWriter.write(1, profilePicDownload.profilePicDownloadResult);
                eventWriter.write(4, profilePicDownload.profilePicDownloadSize);
                eventWriter.write(3, profilePicDownload.profilePicDownloadT);
                eventWriter.write(2, profilePicDownload.profilePicType);
                return;
            case 854:
                // Ids 1 to 18 with none skipped. Code 1728 carries many of the same names under
                // other ids, for instance messageType 2 here and 1 there, so the two cases cannot
                // be merged by copying lines.
                MessageSend messageSend = (MessageSend) this;
                eventWriter.write(10, messageSend.e2eCiphertextType);
                eventWriter.write(9, messageSend.e2eCiphertextVersion);
                eventWriter.write(15, messageSend.fastForwardEnabled);
                eventWriter.write(8, messageSend.mediaCaptionPresent);
                eventWriter.write(14, messageSend.messageForwardAgeT);
                eventWriter.write(5, messageSend.messageIsFanout);
                eventWriter.write(13, messageSend.messageIsFastForward);
                eventWriter.write(4, messageSend.messageIsForward);
                eventWriter.write(7, messageSend.messageIsInternational);
                eventWriter.write(3, messageSend.messageMediaType);
                eventWriter.write(12, messageSend.messageSendOptUploadEnabled);
                eventWriter.write(1, messageSend.messageSendResult);
                eventWriter.write(17, messageSend.messageSendResultIsTerminal);
                eventWriter.write(11, messageSend.messageSendT);
                eventWriter.write(2, messageSend.messageType);
                eventWriter.write(16, messageSend.resendCount);
                eventWriter.write(6, messageSend.retryCount);
                eventWriter.write(18, messageSend.stickerIsFirstParty);
                return;
            case 894:
                // Code 894 carries no fields; only the cast runs before return.
                WamE2eRetryAfterDelivery event894 = (WamE2eRetryAfterDelivery) this;
                return;
            case 932:
                // Ids 1 to 14. databaseBackupVersion is 2 here and also 2 in the code 976 case,
                // one of the few names that keep their id between events.
                WamChatDatabaseRestoreEvent chatDatabaseRestoreEvent = (WamChatDatabaseRestoreEvent) this;
                eventWriter.write(14, chatDatabaseRestoreEvent.backupFileIndex);
                eventWriter.write(11, chatDatabaseRestoreEvent.backupRestoreStatusOfBackupFoundAtRestoreTime);
                eventWriter.write(2, chatDatabaseRestoreEvent.databaseBackupVersion);
                eventWriter.write(10, chatDatabaseRestoreEvent.databaseDumpAndRestoreRecoveryPercentage);
                eventWriter.write(5, chatDatabaseRestoreEvent.databaseRepairEnabled);
                eventWriter.write(4, chatDatabaseRestoreEvent.databaseRestoreCorrectJid);
                eventWriter.write(3, chatDatabaseRestoreEvent.databaseRestoreFileIntegrityCheck);
                eventWriter.write(1, chatDatabaseRestoreEvent.databaseRestoreOverallResult);
                eventWriter.write(8, chatDatabaseRestoreEvent.databaseRestoreReindexingResult);
                eventWriter.write(12, chatDatabaseRestoreEvent.databaseRestoreResultDetails);
                eventWriter.write(6, chatDatabaseRestoreEvent.databaseRestoreSqliteIntegrityCheckResult);
                eventWriter.write(9, chatDatabaseRestoreEvent.dbDumpAndRestoreResult);
                eventWriter.write(7, chatDatabaseRestoreEvent.hasOnlyIndexErrors);
                eventWriter.write(13, chatDatabaseRestoreEvent.restoreTimeBackupFilesCount);
                return;
            case 934:
                // Ids 1 to 40, each used once. Every "Mobile" field is one more than its partner:
                // totalReceivedBytes 1 and Mobile 2, mediaReceivedBytes 3 and 4, and
                // autodownloadPhotosWifi 37 with autodownloadPhotosMobile 38, which is why name
                // order writes the mobile value first there.
                WamAndroidDataUsagePerDay wamAndroidDataUsagePerDay = (WamAndroidDataUsagePerDay) this;
                eventWriter.write(38, wamAndroidDataUsagePerDay.autodownloadPhotosMobile);
                eventWriter.write(37, wamAndroidDataUsagePerDay.autodownloadPhotosWifi);
                eventWriter.write(40, wamAndroidDataUsagePerDay.autodownloadVideosMobile);
                eventWriter.write(39, wamAndroidDataUsagePerDay.autodownloadVideosWifi);
                eventWriter.write(9, wamAndroidDataUsagePerDay.gdriveReceivedBytes);
                eventWriter.write(10, wamAndroidDataUsagePerDay.gdriveReceivedBytesMobile);
                eventWriter.write(19, wamAndroidDataUsagePerDay.gdriveSentBytes);
                eventWriter.write(20, wamAndroidDataUsagePerDay.gdriveSentBytesMobile);
                eventWriter.write(27, wamAndroidDataUsagePerDay.mediaReceiveCount);
                eventWriter.write(28, wamAndroidDataUsagePerDay.mediaReceiveCountMobile);
                eventWriter.write(3, wamAndroidDataUsagePerDay.mediaReceivedBytes);
                eventWriter.write(4, wamAndroidDataUsagePerDay.mediaReceivedBytesMobile);
                eventWriter.write(13, wamAndroidDataUsagePerDay.mediaSentBytes);
                eventWriter.write(14, wamAndroidDataUsagePerDay.mediaSentBytesMobile);
                eventWriter.write(23, wamAndroidDataUsagePerDay.mediaSentCount);
                eventWriter.write(24, wamAndroidDataUsagePerDay.mediaSentCountMobile);
                eventWriter.write(25, wamAndroidDataUsagePerDay.messageReceiveCount);
                eventWriter.write(26, wamAndroidDataUsagePerDay.messageReceiveCountMobile);
                eventWriter.write(5, wamAndroidDataUsagePerDay.messageReceivedBytes);
                eventWriter.write(6, wamAndroidDataUsagePerDay.messageReceivedBytesMobile);
                eventWriter.write(15, wamAndroidDataUsagePerDay.messageSentBytes);
                eventWriter.write(16, wamAndroidDataUsagePerDay.messageSentBytesMobile);
                eventWriter.write(21, wamAndroidDataUsagePerDay.messageSentCount);
                eventWriter.write(22, wamAndroidDataUsagePerDay.messageSentCountMobile);
                eventWriter.write(35, wamAndroidDataUsagePerDay.statusReceiveCount);
                eventWriter.write(36, wamAndroidDataUsagePerDay.statusReceiveCountMobile);
                eventWriter.write(29, wamAndroidDataUsagePerDay.statusReceivedBytes);
                eventWriter.write(30, wamAndroidDataUsagePerDay.statusReceivedBytesMobile);
                eventWriter.write(31, wamAndroidDataUsagePerDay.statusSentBytes);
                eventWriter.write(32, wamAndroidDataUsagePerDay.statusSentBytesMobile);
                eventWriter.write(33, wamAndroidDataUsagePerDay.statusSentCount);
                eventWriter.write(34, wamAndroidDataUsagePerDay.statusSentCountMobile);
                eventWriter.write(1, wamAndroidDataUsagePerDay.totalReceivedBytes);
                eventWriter.write(2, wamAndroidDataUsagePerDay.totalReceivedBytesMobile);
                eventWriter.write(11, wamAndroidDataUsagePerDay.totalSentBytes);
                eventWriter.write(12, wamAndroidDataUsagePerDay.totalSentBytesMobile);
                eventWriter.write(7, wamAndroidDataUsagePerDay.voipReceivedBytes);
                eventWriter.write(8, wamAndroidDataUsagePerDay.voipReceivedBytesMobile);
                eventWriter.write(17, wamAndroidDataUsagePerDay.voipSentBytes);
                eventWriter.write(18, wamAndroidDataUsagePerDay.voipSentBytesMobile);
                return;
            case 976:
                // Ids 1 to 9, with databaseBackupOverallResult at 1 and sqliteVersion at 9.
                WamChatDatabaseBackupEvent chatDatabaseBackupEvent = (WamChatDatabaseBackupEvent) this;
                eventWriter.write(8, chatDatabaseBackupEvent.chatTablePopulateOverrallStatus);
                eventWriter.write(4, chatDatabaseBackupEvent.compressionRatio);
                eventWriter.write(1, chatDatabaseBackupEvent.databaseBackupOverallResult);
                eventWriter.write(2, chatDatabaseBackupEvent.databaseBackupVersion);
                eventWriter.write(6, chatDatabaseBackupEvent.freeDiskSpace);
                eventWriter.write(7, chatDatabaseBackupEvent.jidTablePopulateOverrallStatus);
                eventWriter.write(3, chatDatabaseBackupEvent.msgstoreBackupSize);
                eventWriter.write(9, chatDatabaseBackupEvent.sqliteVersion);
                eventWriter.write(5, chatDatabaseBackupEvent.totalBackupT);
                return;
            case 978:
                // Three fields under ids 1 to 3, in the same order as the names.
                WamLowFreeInternalStorageSpaceEvent wamLowFreeInternalStorageSpaceEvent = (WamLowFreeInternalStorageSpaceEvent) this;
                eventWriter.write(1, wamLowFreeInternalStorageSpaceEvent.freeSpaceRequired);
                eventWriter.write(2, wamLowFreeInternalStorageSpaceEvent.skipAllowed);
                eventWriter.write(3, wamLowFreeInternalStorageSpaceEvent.userAction);
                return;
            case 1006:
                // Ids 1 to 12: contactSyncType 1, isFull 2, isBackground 3 and typeCode 4 describe
                // the sync, and the request and result fields fill 5 to 12.
                WamContactSyncEvent wamContactSyncEvent = (WamContactSyncEvent) this;
                eventWriter.write(10, wamContactSyncEvent.contactSyncChangedVersionRowCount);
                eventWriter.write(12, wamContactSyncEvent.contactSyncNoop);
                eventWriter.write(6, wamContactSyncEvent.contactSyncRequestClearWaSyncData);
                eventWriter.write(5, wamContactSyncEvent.contactSyncRequestIsUrgent);
                eventWriter.write(7, wamContactSyncEvent.contactSyncRequestRetryCount);
                eventWriter.write(8, wamContactSyncEvent.contactSyncRequestShouldRetry);
                eventWriter.write(11, wamContactSyncEvent.contactSyncRequestedCount);
                eventWriter.write(9, wamContactSyncEvent.contactSyncSuccess);
                eventWriter.write(1, wamContactSyncEvent.contactSyncType);
                eventWriter.write(4, wamContactSyncEvent.contactSyncTypeCode);
                eventWriter.write(3, wamContactSyncEvent.contactSyncTypeIsBackground);
                eventWriter.write(2, wamContactSyncEvent.contactSyncTypeIsFull);
                return;
            case 1012:
                // Ids 1 to 9, with duration 1 and size 2 lowest and videoPlayOrigin highest at 9.
                WamVideoPlay wamVideoPlay = (WamVideoPlay) this;
                eventWriter.write(4, wamVideoPlay.videoAge);
                eventWriter.write(1, wamVideoPlay.videoDuration);
                eventWriter.write(6, wamVideoPlay.videoInitialBufferingT);
                eventWriter.write(9, wamVideoPlay.videoPlayOrigin);
                eventWriter.write(7, wamVideoPlay.videoPlayResult);
                eventWriter.write(8, wamVideoPlay.videoPlaySurface);
                eventWriter.write(3, wamVideoPlay.videoPlayT);
                eventWriter.write(5, wamVideoPlay.videoPlayType);
                eventWriter.write(2, wamVideoPlay.videoSize);
                return;
            case 1034:
                // Ids 1 to 11; forwardPickerResult is 1 and the spend time 11.
                WamForwardPicker wamForwardPicker = (WamForwardPicker) this;
                eventWriter.write(3, wamForwardPicker.forwardPickerContactsSelected);
                eventWriter.write(6, wamForwardPicker.forwardPickerFrequentsDisplayed);
                eventWriter.write(5, wamForwardPicker.forwardPickerFrequentsLimit);
                eventWriter.write(4, wamForwardPicker.forwardPickerFrequentsNumberOfDays);
                eventWriter.write(7, wamForwardPicker.forwardPickerFrequentsSelected);
                eventWriter.write(2, wamForwardPicker.forwardPickerMulticastEnabled);
                eventWriter.write(10, wamForwardPicker.forwardPickerRecentsSelected);
                eventWriter.write(1, wamForwardPicker.forwardPickerResult);
                eventWriter.write(9, wamForwardPicker.forwardPickerSearchResultsSelected);
                eventWriter.write(8, wamForwardPicker.forwardPickerSearchUsed);
                eventWriter.write(11, wamForwardPicker.forwardPickerSpendT);
                return;
            case 1038:
                // Sixteen fields using ids 1 to 5 and 10 to 20; 6 to 9 are not written in this
                // case.
                MediaPickerEvent mediaPickerEvent = (MediaPickerEvent) this;
                eventWriter.write(16, mediaPickerEvent.chatRecipients);
                eventWriter.write(4, mediaPickerEvent.mediaPickerChanged);
                eventWriter.write(10, mediaPickerEvent.mediaPickerCroppedRotated);
                eventWriter.write(3, mediaPickerEvent.mediaPickerDeleted);
                eventWriter.write(11, mediaPickerEvent.mediaPickerDrawing);
                eventWriter.write(18, mediaPickerEvent.mediaPickerFilter);
                eventWriter.write(19, mediaPickerEvent.mediaPickerLikeDoc);
                eventWriter.write(20, mediaPickerEvent.mediaPickerNotLikeDoc);
                eventWriter.write(14, mediaPickerEvent.mediaPickerOrigin);
                eventWriter.write(2, mediaPickerEvent.mediaPickerSent);
                eventWriter.write(5, mediaPickerEvent.mediaPickerSentUnchanged);
                eventWriter.write(12, mediaPickerEvent.mediaPickerStickers);
                eventWriter.write(15, mediaPickerEvent.mediaPickerT);
                eventWriter.write(13, mediaPickerEvent.mediaPickerText);
                eventWriter.write(1, mediaPickerEvent.mediaType);
                eventWriter.write(17, mediaPickerEvent.statusRecipients);
                return;
            case 1094:
                // Ids 1 to 5 and 7; 6 is not written, and appLaunchDestination at 7 is written
                // second by name.
                WamAppLaunch wamAppLaunch = (WamAppLaunch) this;
                eventWriter.write(2, wamAppLaunch.appLaunchCpuT);
                eventWriter.write(7, wamAppLaunch.appLaunchDestination);
                eventWriter.write(3, wamAppLaunch.appLaunchMainPreT);
                eventWriter.write(4, wamAppLaunch.appLaunchMainRunT);
                eventWriter.write(1, wamAppLaunch.appLaunchT);
                eventWriter.write(5, wamAppLaunch.appLaunchTypeT);
                return;
            case 1118:
                // languageCode is 3 and inputLanguageCode 4 here, but 2 and 3 in code 1128,
                // because that case has no roundTripTime field at 2.
                WamGifSearchPerformed wamGifSearchPerformed = (WamGifSearchPerformed) this;
                eventWriter.write(1, wamGifSearchPerformed.gifSearchProvider);
                eventWriter.write(4, wamGifSearchPerformed.inputLanguageCode);
                eventWriter.write(3, wamGifSearchPerformed.languageCode);
                eventWriter.write(2, wamGifSearchPerformed.roundTripTime);
                return;
            case 1120:
                // Codes 1120, 1124, 1126 and 1134 each write only the provider under id 1, the id
                // every gif search case uses for gifSearchProvider.
                eventWriter.write(1, ((WamGifTrendingViewed) this).gifSearchProvider);
                return;
            case 1122:
                // Provider 1 and rank 2.
                WamGifSearchResultTapped gifSearchResultTapped = (WamGifSearchResultTapped) this;
                eventWriter.write(1, gifSearchResultTapped.gifSearchProvider);
                eventWriter.write(2, gifSearchResultTapped.rank);
                return;
            case 1124:
                eventWriter.write(1, ((WamGifFromProviderSent) this).gifSearchProvider);
                return;
            case 1126:
                eventWriter.write(1, ((WamGifSearchCancelled) this).gifSearchProvider);
                return;
            case 1128:
                WamGifSearchNoResults gifSearchNoResults = (WamGifSearchNoResults) this;
                eventWriter.write(1, gifSearchNoResults.gifSearchProvider);
                eventWriter.write(3, gifSearchNoResults.inputLanguageCode);
                eventWriter.write(2, gifSearchNoResults.languageCode);
                return;
            case 1130:
                // Codes 1130 and 1132 write the same three ids for the same field names: provider
                // 1, fileSize 2, roundTripTime 3.
                WamGifThumbnailFetched gifThumbnailFetched = (WamGifThumbnailFetched) this;
                eventWriter.write(2, gifThumbnailFetched.fileSize);
                eventWriter.write(1, gifThumbnailFetched.gifSearchProvider);
                eventWriter.write(3, gifThumbnailFetched.roundTripTime);
                return;
            case 1132:
                WamGifPreviewFetched gifPreviewFetched = (WamGifPreviewFetched) this;
                eventWriter.write(2, gifPreviewFetched.fileSize);
                eventWriter.write(1, gifPreviewFetched.gifSearchProvider);
                eventWriter.write(3, gifPreviewFetched.roundTripTime);
                return;
            case 1134:
                eventWriter.write(1, ((WamGifSearchSessionStarted) this).gifSearchProvider);
                return;
            case 1136:
                // Single field, id 1.
                eventWriter.write(1, ((E2ePlaceholdersViewed) this).decryptionPlaceholderViews);
                return;
            case 1138:
                // Ids 1 to 25. Source and destination dimensions are offset by 5: srcWidth 2,
                // srcHeight 3, srcBitrate 4, srcDurationSec 5, srcSize 6, against dstWidth 7 up to
                // dstSize 11. Example: dstBitrate = srcBitrate's 4 + 5 = 9.
                WamAndroidMediaTranscodeEvent wamAndroidMediaTranscodeEvent = (WamAndroidMediaTranscodeEvent) this;
                eventWriter.write(9, wamAndroidMediaTranscodeEvent.dstBitrate);
                eventWriter.write(10, wamAndroidMediaTranscodeEvent.dstDurationSec);
                eventWriter.write(8, wamAndroidMediaTranscodeEvent.dstHeight);
                eventWriter.write(11, wamAndroidMediaTranscodeEvent.dstSize);
                eventWriter.write(7, wamAndroidMediaTranscodeEvent.dstWidth);
                eventWriter.write(17, wamAndroidMediaTranscodeEvent.durationMs);
                eventWriter.write(14, wamAndroidMediaTranscodeEvent.errorType);
                eventWriter.write(1, wamAndroidMediaTranscodeEvent.fileIsDoodle);
                eventWriter.write(20, wamAndroidMediaTranscodeEvent.firstScanSize);
                eventWriter.write(15, wamAndroidMediaTranscodeEvent.isSuccess);
                eventWriter.write(24, wamAndroidMediaTranscodeEvent.lowQualitySize);
                eventWriter.write(23, wamAndroidMediaTranscodeEvent.maxEdge);
                eventWriter.write(25, wamAndroidMediaTranscodeEvent.midQualitySize);
                eventWriter.write(13, wamAndroidMediaTranscodeEvent.operation);
                eventWriter.write(22, wamAndroidMediaTranscodeEvent.photoCompressionQuality);
                eventWriter.write(19, wamAndroidMediaTranscodeEvent.progressiveJpeg);
                eventWriter.write(4, wamAndroidMediaTranscodeEvent.srcBitrate);
                eventWriter.write(5, wamAndroidMediaTranscodeEvent.srcDurationSec);
                eventWriter.write(3, wamAndroidMediaTranscodeEvent.srcHeight);
                eventWriter.write(6, wamAndroidMediaTranscodeEvent.srcSize);
                eventWriter.write(2, wamAndroidMediaTranscodeEvent.srcWidth);
                eventWriter.write(21, wamAndroidMediaTranscodeEvent.thumbnailSize);
                eventWriter.write(18, wamAndroidMediaTranscodeEvent.totalQueueMs);
                eventWriter.write(16, wamAndroidMediaTranscodeEvent.transcodeMediaType);
                eventWriter.write(12, wamAndroidMediaTranscodeEvent.transcoderSupported);
                return;
            case 1144:
                // Ids 1 to 20 plus 22 and 23; 21 is not written. The realtime dropped counters at
                // 22 and 23 pair with the ordinary ones at 2 and 3.
                WamClientErrors wamClientErrors = (WamClientErrors) this;
                eventWriter.write(2, wamClientErrors.wamClientDroppedEventCount);
                eventWriter.write(3, wamClientErrors.wamClientDroppedEventSize);
                eventWriter.write(1, wamClientErrors.wamClientErrorFlags);
                eventWriter.write(22, wamClientErrors.wamClientRealtimeDroppedEventCount);
                eventWriter.write(23, wamClientErrors.wamClientRealtimeDroppedEventSize);
                eventWriter.write(18, wamClientErrors.wamErrorBadCurrentEventBufferChecksum);
                eventWriter.write(16, wamClientErrors.wamErrorBadEventBuffer);
                eventWriter.write(15, wamClientErrors.wamErrorBadFileHeader);
                eventWriter.write(8, wamClientErrors.wamErrorBadFileSize);
                eventWriter.write(17, wamClientErrors.wamErrorBadHeaderChecksum);
                eventWriter.write(19, wamClientErrors.wamErrorBadRotatedEventBufferChecksum);
                eventWriter.write(11, wamClientErrors.wamErrorCloseFile);
                eventWriter.write(14, wamClientErrors.wamErrorCreateWamFile);
                eventWriter.write(9, wamClientErrors.wamErrorFseekFile);
                eventWriter.write(10, wamClientErrors.wamErrorOpenFile);
                eventWriter.write(13, wamClientErrors.wamErrorOpenWamFile);
                eventWriter.write(20, wamClientErrors.wamErrorPersistence);
                eventWriter.write(7, wamClientErrors.wamErrorReadFile);
                eventWriter.write(12, wamClientErrors.wamErrorRemoveFile);
                eventWriter.write(6, wamClientErrors.wamErrorWriteEventBuffer);
                eventWriter.write(4, wamClientErrors.wamErrorWriteFile);
                eventWriter.write(5, wamClientErrors.wamErrorWriteHeader);
                return;
            case 1156:
                // Two flags: deepLinkHasText 1 and deepLinkHasPhoneNumber 2, written in reverse id
                // order by name.
                DeepLinkClick deepLinkClick = (DeepLinkClick) this;
                eventWriter.write(2, deepLinkClick.deepLinkHasPhoneNumber);
                eventWriter.write(1, deepLinkClick.deepLinkHasText);
                return;
            case 1158:
                // Auto-download settings follow a fixed Wi-Fi, cellular, roaming order per media
                // kind: image 86 to 88, audio 89 to 91, video 92 to 94, documents 95 to 97.
                // Example: autoDlVideoRoaming = 92 + 2 = 94.
                DailyMetrics dailyMetrics = (DailyMetrics) this;
                eventWriter.write(108, dailyMetrics.accessibilityVoiceover);
                eventWriter.write(11, dailyMetrics.addressbookSize);
                eventWriter.write(12, dailyMetrics.addressbookWhatsappSize);
                eventWriter.write(37, dailyMetrics.androidApiLevel);
                eventWriter.write(39, dailyMetrics.androidHasSdCard);
                eventWriter.write(42, dailyMetrics.androidIsJidGoogleDriveCapable);
                eventWriter.write(41, dailyMetrics.androidIsJidGoogleDriveEligible);
                eventWriter.write(40, dailyMetrics.androidIsSdCardRemovable);
                eventWriter.write(98, dailyMetrics.androidRamLow);
                eventWriter.write(49, dailyMetrics.androidVideoTranscodeSupported);
                eventWriter.write(103, dailyMetrics.appCodeHash);
                eventWriter.write(48, dailyMetrics.appUsingForcedLocale);
                eventWriter.write(90, dailyMetrics.autoDlAudioCellular);
                eventWriter.write(91, dailyMetrics.autoDlAudioRoaming);
                eventWriter.write(89, dailyMetrics.autoDlAudioWifi);
                eventWriter.write(96, dailyMetrics.autoDlDocCellular);
                eventWriter.write(97, dailyMetrics.autoDlDocRoaming);
                eventWriter.write(95, dailyMetrics.autoDlDocWifi);
                eventWriter.write(87, dailyMetrics.autoDlImageCellular);
                eventWriter.write(88, dailyMetrics.autoDlImageRoaming);
                eventWriter.write(86, dailyMetrics.autoDlImageWifi);
                eventWriter.write(93, dailyMetrics.autoDlVideoCellular);
                eventWriter.write(94, dailyMetrics.autoDlVideoRoaming);
                eventWriter.write(92, dailyMetrics.autoDlVideoWifi);
                eventWriter.write(10, dailyMetrics.backupNetworkSetting);
                eventWriter.write(64, dailyMetrics.backupRestoreStatusOfBackupFoundAtRestoreTime);
                eventWriter.write(9, dailyMetrics.backupSchedule);
                eventWriter.write(18, dailyMetrics.broadcastArchivedChatCount);
                eventWriter.write(17, dailyMetrics.broadcastChatCount);
                eventWriter.write(19, dailyMetrics.chatDatabaseSize);
                eventWriter.write(35, dailyMetrics.classCount);
                eventWriter.write(36, dailyMetrics.classNames);
                eventWriter.write(85, dailyMetrics.cpuAbi);
                eventWriter.write(68, dailyMetrics.databaseDumpAndRestoreAfterReindexResult);
                eventWriter.write(67, dailyMetrics.databaseIntegrityCheckResult);
                eventWriter.write(65, dailyMetrics.databaseRestoreSucceededEventually);
                eventWriter.write(66, dailyMetrics.databaseRestoreSucceededOnFirstBackupFile);
                eventWriter.write(24, dailyMetrics.dbMessagesCnt);
                eventWriter.write(27, dailyMetrics.dbMessagesIndexedPct);
                eventWriter.write(26, dailyMetrics.dbMessagesStarredCnt);
                eventWriter.write(25, dailyMetrics.dbMessagesUnindexedCnt);
                eventWriter.write(109, dailyMetrics.externalStorageAvailSize);
                eventWriter.write(110, dailyMetrics.externalStorageTotalSize);
                eventWriter.write(113, dailyMetrics.favoritedAnimatedStickerCount);
                eventWriter.write(112, dailyMetrics.favoritedFirstPartyStickerCount);
                eventWriter.write(111, dailyMetrics.favoritedTotalStickerCount);
                eventWriter.write(62, dailyMetrics.googleAccountCount);
                eventWriter.write(43, dailyMetrics.googlePlayServicesAvailable);
                eventWriter.write(79, dailyMetrics.googlePlayServicesVersion);
                eventWriter.write(16, dailyMetrics.groupArchivedChatCount);
                eventWriter.write(15, dailyMetrics.groupChatCount);
                eventWriter.write(14, dailyMetrics.individualArchivedChatCount);
                eventWriter.write(13, dailyMetrics.individualChatCount);
                // Sticker counts come in sets of total, first-party and animated: favorited 111 to
                // 113 and installed 114 to 116.
                eventWriter.write(116, dailyMetrics.installedAnimatedStickerPackCount);
                eventWriter.write(115, dailyMetrics.installedFirstPartyStickerPackCount);
                eventWriter.write(114, dailyMetrics.installedTotalStickerPackCount);
                eventWriter.write(45, dailyMetrics.isBluestacks);
                eventWriter.write(46, dailyMetrics.isGenymotion);
                eventWriter.write(47, dailyMetrics.isGroupCreateBannerShown);
                eventWriter.write(78, dailyMetrics.isMonkeyrunnerRunning);
                eventWriter.write(60, dailyMetrics.isRooted);
                eventWriter.write(61, dailyMetrics.isUsingCustomRom);
                eventWriter.write(38, dailyMetrics.isWhatsappPlusUser);
                eventWriter.write(82, dailyMetrics.labelsTableLabelCount);
                eventWriter.write(84, dailyMetrics.labelsTableLabeledContactsCount);
                eventWriter.write(83, dailyMetrics.labelsTableLabeledMessagesCount);
                eventWriter.write(5, dailyMetrics.languageCode);
                eventWriter.write(63, dailyMetrics.lastBackupTimestamp);
                eventWriter.write(44, dailyMetrics.libcQemuPresent);
                eventWriter.write(81, dailyMetrics.liveLocationReportingT);
                eventWriter.write(80, dailyMetrics.liveLocationSharingT);
                eventWriter.write(6, dailyMetrics.locationCode);
                eventWriter.write(21, dailyMetrics.mediaFolderFileCount);
                eventWriter.write(20, dailyMetrics.mediaFolderSize);
                eventWriter.write(7, dailyMetrics.networkIsRoaming);
                eventWriter.write(4, dailyMetrics.osBuildNumber);
                eventWriter.write(102, dailyMetrics.packageName);
                eventWriter.write(100, dailyMetrics.paymentsIsEnabled);
                // Permission flags take 50 to 59 (read contacts 50 through receive SMS 59), with
                // permissionContacts apart at 104.
                eventWriter.write(57, dailyMetrics.permissionAccessCoarseLocation);
                eventWriter.write(58, dailyMetrics.permissionAccessFineLocation);
                eventWriter.write(56, dailyMetrics.permissionCamera);
                eventWriter.write(104, dailyMetrics.permissionContacts);
                eventWriter.write(52, dailyMetrics.permissionGetAccounts);
                eventWriter.write(50, dailyMetrics.permissionReadContacts);
                eventWriter.write(53, dailyMetrics.permissionReadExternalStorage);
                eventWriter.write(59, dailyMetrics.permissionReceiveSms);
                eventWriter.write(55, dailyMetrics.permissionRecordAudio);
                eventWriter.write(51, dailyMetrics.permissionWriteContacts);
                eventWriter.write(54, dailyMetrics.permissionWriteExternalStorage);
                eventWriter.write(8, dailyMetrics.receiptsEnabled);
                eventWriter.write(70, dailyMetrics.restoreScreenLoadTime);
                eventWriter.write(69, dailyMetrics.restoreTimeBackupFilesCount);
                eventWriter.write(77, dailyMetrics.signatureHash);
                eventWriter.write(2, dailyMetrics.simMcc);
                eventWriter.write(3, dailyMetrics.simMnc);
                // Internal storage available and total are 31 and 32; the external pair at 109 and
                // 110 keeps the same available-then-total order.
                eventWriter.write(31, dailyMetrics.storageAvailSize);
                eventWriter.write(32, dailyMetrics.storageTotalSize);
                eventWriter.write(23, dailyMetrics.videoFolderFileCount);
                eventWriter.write(22, dailyMetrics.videoFolderSize);
                return;
            case 1172:
                // Four fields; statusSessionId is id 1 here, as in codes 1174, 1176, 1180, 1250
                // and 1656.
                WamStatusTabOpen wamStatusTabOpen = (WamStatusTabOpen) this;
                eventWriter.write(2, wamStatusTabOpen.statusAvailableUpdatesCount);
                eventWriter.write(3, wamStatusTabOpen.statusRankT);
                eventWriter.write(1, wamStatusTabOpen.statusSessionId);
                eventWriter.write(4, wamStatusTabOpen.statusTabOpenT);
                return;
            case 1174:
                // Ids 1 to 6: session id 1, time spent 2, view count 3, reply count 4, share tap
                // 5, share error 6.
                WamStatusTabClose wamStatusTabClose = (WamStatusTabClose) this;
                eventWriter.write(6, wamStatusTabClose.statusSessionFbShareError);
                eventWriter.write(1, wamStatusTabClose.statusSessionId);
                eventWriter.write(4, wamStatusTabClose.statusSessionReplyCount);
                eventWriter.write(5, wamStatusTabClose.statusSessionShareStatusCtaTap);
                eventWriter.write(2, wamStatusTabClose.statusSessionTimeSpent);
                eventWriter.write(3, wamStatusTabClose.statusSessionViewCount);
                return;
            case 1176:
                // Ids 1 to 5; mediaType is 2 here and also 2 in code 1250, but 4 in code 1658.
                WamStatusPost wamStatusPost = (WamStatusPost) this;
                eventWriter.write(2, wamStatusPost.mediaType);
                eventWriter.write(5, wamStatusPost.retryCount);
                eventWriter.write(4, wamStatusPost.statusPostOrigin);
                eventWriter.write(3, wamStatusPost.statusPostResult);
                eventWriter.write(1, wamStatusPost.statusSessionId);
                return;
            case 1180:
                // Session id 1 and result 2.
                WamStatusReply wamStatusReply = (WamStatusReply) this;
                eventWriter.write(2, wamStatusReply.statusReplyResult);
                eventWriter.write(1, wamStatusReply.statusSessionId);
                return;
            case 1250:
                // Session id 1, mediaType 2, statusLifeT 3.
                WamStatusRevoke wamStatusRevoke = (WamStatusRevoke) this;
                eventWriter.write(2, wamStatusRevoke.mediaType);
                eventWriter.write(3, wamStatusRevoke.statusLifeT);
                eventWriter.write(1, wamStatusRevoke.statusSessionId);
                return;
            case 1294:
                // Two flags under ids 1 and 2, in name order.
                WamRevokeRecv wamRevokeRecv = (WamRevokeRecv) this;
                eventWriter.write(1, wamRevokeRecv.outOfOrder);
                eventWriter.write(2, wamRevokeRecv.statusDecryptFailWithNoContactHasStatus);
                return;
            case 1336:
                // Ids 1 to 8: working set 1, peak working set 2, private bytes 3, shared bytes 4,
                // then process type, uptime, verified-number flag and message count.
                MemoryStatEvent memoryStatEvent = (MemoryStatEvent) this;
                eventWriter.write(7, memoryStatEvent.hasVerifiedNumber);
                eventWriter.write(8, memoryStatEvent.numMessages);
                eventWriter.write(3, memoryStatEvent.privateBytes);
                eventWriter.write(5, memoryStatEvent.processType);
                eventWriter.write(4, memoryStatEvent.sharedBytes);
                eventWriter.write(6, memoryStatEvent.uptime);
                eventWriter.write(2, memoryStatEvent.workingSetPeakSize);
                eventWriter.write(1, memoryStatEvent.workingSetSize);
                return;
            case 1342:
                // Ids 1 to 6, with the two timing fields lowest at 1 and 2.
                WamRegistrationComplete registrationComplete = (WamRegistrationComplete) this;
                eventWriter.write(4, registrationComplete.registrationAttemptSkipWithNoVertical);
                eventWriter.write(5, registrationComplete.registrationProfilePictureSet);
                eventWriter.write(6, registrationComplete.registrationProfilePictureTapped);
                eventWriter.write(3, registrationComplete.registrationRetryFetchingBizProfile);
                eventWriter.write(1, registrationComplete.registrationT);
                eventWriter.write(2, registrationComplete.registrationTForFillBusinessInfoScreen);
                return;
            case 1368:
                // Ids 1 to 9; result is the highest id, 9, and requestedLanguages the lowest.
                WamAndroidEmojiDictionaryFetch wamAndroidEmojiDictionaryFetch = (WamAndroidEmojiDictionaryFetch) this;
                eventWriter.write(5, wamAndroidEmojiDictionaryFetch.cacheAgeMsT);
                eventWriter.write(4, wamAndroidEmojiDictionaryFetch.currentLanguages);
                eventWriter.write(6, wamAndroidEmojiDictionaryFetch.doNetworkFetch);
                eventWriter.write(2, wamAndroidEmojiDictionaryFetch.isFirstAttempt);
                eventWriter.write(1, wamAndroidEmojiDictionaryFetch.requestedLanguages);
                eventWriter.write(9, wamAndroidEmojiDictionaryFetch.result);
                eventWriter.write(7, wamAndroidEmojiDictionaryFetch.resultHttpCode);
                eventWriter.write(8, wamAndroidEmojiDictionaryFetch.resultLanguages);
                eventWriter.write(3, wamAndroidEmojiDictionaryFetch.timeSinceLastRequestMsT);
                return;
            case 1376:
                // muteeId is id 1 here and in code 1378, which writes nothing else.
                WamBusinessMute businessMute = (WamBusinessMute) this;
                eventWriter.write(2, businessMute.muteT);
                eventWriter.write(1, businessMute.muteeId);
                return;
            case 1378:
                eventWriter.write(1, ((WamBusinessUnmute) this).muteeId);
                return;
            case 1422:
                // Ids 1 to 5: target 1, operation 2, predefined label number 3, label count 4,
                // items labeled 5.
                WamLabelEvent wamLabelEvent = (WamLabelEvent) this;
                eventWriter.write(5, wamLabelEvent.itemsLabeledCount);
                eventWriter.write(4, wamLabelEvent.labelCount);
                eventWriter.write(2, wamLabelEvent.labelOperation);
                eventWriter.write(1, wamLabelEvent.labelTarget);
                eventWriter.write(3, wamLabelEvent.predefinedLabelNumber);
                return;
            case 1432:
                // Source 1 and data 2.
                DeepLinkConversion deepLinkConversion = (DeepLinkConversion) this;
                eventWriter.write(2, deepLinkConversion.deepLinkConversionData);
                eventWriter.write(1, deepLinkConversion.deepLinkConversionSource);
                return;
            case 1466:
                // Ids 1 to 8; the has-flags use 3 to 8 in an order that does not follow their
                // names.
                WamEditBusinessProfile wamEditBusinessProfile = (WamEditBusinessProfile) this;
                eventWriter.write(2, wamEditBusinessProfile.editBusinessProfileSessionId);
                eventWriter.write(1, wamEditBusinessProfile.editProfileAction);
                eventWriter.write(5, wamEditBusinessProfile.hasAddress);
                eventWriter.write(4, wamEditBusinessProfile.hasCategory);
                eventWriter.write(3, wamEditBusinessProfile.hasDescription);
                eventWriter.write(7, wamEditBusinessProfile.hasEmail);
                eventWriter.write(6, wamEditBusinessProfile.hasHours);
                eventWriter.write(8, wamEditBusinessProfile.hasWebsite);
                return;
            case 1468:
                // Ids 1 to 9: the quick reply action and counts take 1 to 4, attachment counts 5
                // to 7, transcode result 8 and origin 9.
                WamQuickReply wamQuickReply = (WamQuickReply) this;
                eventWriter.write(7, wamQuickReply.attachmentGifCount);
                eventWriter.write(5, wamQuickReply.attachmentImageCount);
                eventWriter.write(6, wamQuickReply.attachmentVideoCount);
                eventWriter.write(1, wamQuickReply.quickReplyAction);
                eventWriter.write(2, wamQuickReply.quickReplyCount);
                eventWriter.write(3, wamQuickReply.quickReplyKeywordCount);
                eventWriter.write(4, wamQuickReply.quickReplyKeywordMatched);
                eventWriter.write(9, wamQuickReply.quickReplyOrigin);
                eventWriter.write(8, wamQuickReply.quickReplyTranscodeResult);
                return;
            case 1502:
                // Ids 1 to 6, with userActivityStartTime at 1.
                WamUserActivitySessionSummary wamUserActivitySessionSummary = (WamUserActivitySessionSummary) this;
                eventWriter.write(2, wamUserActivitySessionSummary.userActivityDuration);
                eventWriter.write(5, wamUserActivitySessionSummary.userActivityForeground);
                eventWriter.write(3, wamUserActivitySessionSummary.userActivitySessionsLength);
                eventWriter.write(1, wamUserActivitySessionSummary.userActivityStartTime);
                eventWriter.write(4, wamUserActivitySessionSummary.userActivityTimeChange);
                eventWriter.write(6, wamUserActivitySessionSummary.userSessionSummarySequence);
                return;
            case 1512:
                // Ids 2 to 9 only; id 1 is not written in this case.
                WamAndroidMediaJobEvent wamAndroidMediaJobEvent = (WamAndroidMediaJobEvent) this;
                eventWriter.write(7, wamAndroidMediaJobEvent.dstFileSize);
                eventWriter.write(3, wamAndroidMediaJobEvent.isOptimisticUpload);
                eventWriter.write(2, wamAndroidMediaJobEvent.isSuccess);
                eventWriter.write(8, wamAndroidMediaJobEvent.mediaType);
                eventWriter.write(6, wamAndroidMediaJobEvent.srcFileSize);
                eventWriter.write(9, wamAndroidMediaJobEvent.userVisibleFileMoveT);
                eventWriter.write(5, wamAndroidMediaJobEvent.userVisibleJobDurationT);
                eventWriter.write(4, wamAndroidMediaJobEvent.userVisibleTranscodeT);
                return;
            case 1520:
                // Action 1, source 2, away-message sub-source 3.
                WamAutomaticMessage wamAutomaticMessage = (WamAutomaticMessage) this;
                eventWriter.write(1, wamAutomaticMessage.automaticMessageAction);
                eventWriter.write(3, wamAutomaticMessage.awayMessageSubSource);
                eventWriter.write(2, wamAutomaticMessage.source);
                return;
            case 1522:
                // Action 1, website source 2, businessProfileJid 3.
                WamViewBusinessProfile wamViewBusinessProfile = (WamViewBusinessProfile) this;
                eventWriter.write(3, wamViewBusinessProfile.businessProfileJid);
                eventWriter.write(1, wamViewBusinessProfile.viewBusinessProfileAction);
                eventWriter.write(2, wamViewBusinessProfile.websiteSource);
                return;
            case 1526:
                // Action 1, result 2, retry count 3.
                WamChangeBusinessName wamChangeBusinessName = (WamChangeBusinessName) this;
                eventWriter.write(1, wamChangeBusinessName.changeBusinessNameAction);
                eventWriter.write(2, wamChangeBusinessName.changeBusinessNameResult);
                eventWriter.write(3, wamChangeBusinessName.changeBusinessNameRetryCount);
                return;
            case 1536:
                // Field names carry their own ids, fieldN under id N, yet the writes go 2, 4, 3,
                // 6, 5, 1, 7; this sequence is also what the writer receives, so keep it when
                // editing.
                CallExtraEvent callExtraEvent = (CallExtraEvent) this;
                eventWriter.write(2, callExtraEvent.field2);
                eventWriter.write(4, callExtraEvent.field4);
                eventWriter.write(3, callExtraEvent.field3);
                eventWriter.write(6, callExtraEvent.field6);
                eventWriter.write(5, callExtraEvent.field5);
                eventWriter.write(1, callExtraEvent.field1);
                eventWriter.write(7, callExtraEvent.field7);
                return;
            case 1544:
                // Uses the id layout shared by codes 1544, 1546, 1552 and 1572: event 1, PSP 2,
                // error code 3, error text 4, bank 5, response size 6, RTT 7, result 8. This case
                // adds 9 to 13 for SMS provider, retry and SIM fields.
                WamIndiaPaymentsDeviceBinding wamIndiaPaymentsDeviceBinding = (WamIndiaPaymentsDeviceBinding) this;
                eventWriter.write(13, wamIndiaPaymentsDeviceBinding.hasMultipleSims);
                eventWriter.write(5, wamIndiaPaymentsDeviceBinding.paymentsBankId);
                eventWriter.write(3, wamIndiaPaymentsDeviceBinding.paymentsErrorCode);
                eventWriter.write(4, wamIndiaPaymentsDeviceBinding.paymentsErrorText);
                eventWriter.write(1, wamIndiaPaymentsDeviceBinding.paymentsEventId);
                eventWriter.write(2, wamIndiaPaymentsDeviceBinding.paymentsPspId);
                eventWriter.write(6, wamIndiaPaymentsDeviceBinding.paymentsResponseByteSize);
                eventWriter.write(8, wamIndiaPaymentsDeviceBinding.paymentsResponseResult);
                eventWriter.write(7, wamIndiaPaymentsDeviceBinding.paymentsResponseRtt);
                eventWriter.write(11, wamIndiaPaymentsDeviceBinding.requestRetryCount);
                eventWriter.write(12, wamIndiaPaymentsDeviceBinding.requestRetryTimeDelaySeconds);
                eventWriter.write(10, wamIndiaPaymentsDeviceBinding.smsProviderNumber);
                eventWriter.write(9, wamIndiaPaymentsDeviceBinding.smsProviderRetryCount);
                return;
            case 1546:
                // Shared payment ids 1 to 8, plus accountsExist at 9.
                WamIndiaPaymentsGetAccounts wamIndiaPaymentsGetAccounts = (WamIndiaPaymentsGetAccounts) this;
                eventWriter.write(9, wamIndiaPaymentsGetAccounts.accountsExist);
                eventWriter.write(5, wamIndiaPaymentsGetAccounts.paymentsBankId);
                eventWriter.write(3, wamIndiaPaymentsGetAccounts.paymentsErrorCode);
                eventWriter.write(4, wamIndiaPaymentsGetAccounts.paymentsErrorText);
                eventWriter.write(1, wamIndiaPaymentsGetAccounts.paymentsEventId);
                eventWriter.write(2, wamIndiaPaymentsGetAccounts.paymentsPspId);
                eventWriter.write(6, wamIndiaPaymentsGetAccounts.paymentsResponseByteSize);
                eventWriter.write(8, wamIndiaPaymentsGetAccounts.paymentsResponseResult);
                eventWriter.write(7, wamIndiaPaymentsGetAccounts.paymentsResponseRtt);
                return;
            case 1552:
                // Shared payment ids 1 to 8, plus requestName at 9.
                WamIndiaPaymentsApiEvent wamIndiaPaymentsApiEvent = (WamIndiaPaymentsApiEvent) this;
                eventWriter.write(5, wamIndiaPaymentsApiEvent.paymentsBankId);
                eventWriter.write(3, wamIndiaPaymentsApiEvent.paymentsErrorCode);
                eventWriter.write(4, wamIndiaPaymentsApiEvent.paymentsErrorText);
                eventWriter.write(1, wamIndiaPaymentsApiEvent.paymentsEventId);
                eventWriter.write(2, wamIndiaPaymentsApiEvent.paymentsPspId);
                eventWriter.write(6, wamIndiaPaymentsApiEvent.paymentsResponseByteSize);
                eventWriter.write(8, wamIndiaPaymentsApiEvent.paymentsResponseResult);
                eventWriter.write(7, wamIndiaPaymentsApiEvent.paymentsResponseRtt);
                eventWriter.write(9, wamIndiaPaymentsApiEvent.requestName);
                return;
            case 1572:
                // Shared payment ids 1 to 8, then retryCount 9, checkPinUserErrorReason 10 and
                // paymentsSeqNum 11.
                WamIndiaPaymentsCheckPin wamIndiaPaymentsCheckPin = (WamIndiaPaymentsCheckPin) this;
                eventWriter.write(10, wamIndiaPaymentsCheckPin.checkPinUserErrorReason);
                eventWriter.write(5, wamIndiaPaymentsCheckPin.paymentsBankId);
                eventWriter.write(3, wamIndiaPaymentsCheckPin.paymentsErrorCode);
                eventWriter.write(4, wamIndiaPaymentsCheckPin.paymentsErrorText);
                eventWriter.write(1, wamIndiaPaymentsCheckPin.paymentsEventId);
                eventWriter.write(2, wamIndiaPaymentsCheckPin.paymentsPspId);
                eventWriter.write(6, wamIndiaPaymentsCheckPin.paymentsResponseByteSize);
                eventWriter.write(8, wamIndiaPaymentsCheckPin.paymentsResponseResult);
                eventWriter.write(7, wamIndiaPaymentsCheckPin.paymentsResponseRtt);
                eventWriter.write(11, wamIndiaPaymentsCheckPin.paymentsSeqNum);
                eventWriter.write(9, wamIndiaPaymentsCheckPin.retryCount);
                return;
            case 1578:
                // Type 1 and operation 2.
                WamBannerEvent wamBannerEvent = (WamBannerEvent) this;
                eventWriter.write(2, wamBannerEvent.bannerOperation);
                eventWriter.write(1, wamBannerEvent.bannerType);
                return;
            case 1584:
                // Ids 1 to 16 with none skipped: overall time 1, media size 2, type 3, through
                // playback origin 16.
                MediaStreamPlaybackEvent mediaStreamPlaybackEvent = (MediaStreamPlaybackEvent) this;
                eventWriter.write(4, mediaStreamPlaybackEvent.bytesDownloadedStart);
                eventWriter.write(5, mediaStreamPlaybackEvent.bytesTransferred);
                eventWriter.write(15, mediaStreamPlaybackEvent.didPlay);
                eventWriter.write(12, mediaStreamPlaybackEvent.forcedPlayCount);
                eventWriter.write(7, mediaStreamPlaybackEvent.initialBufferingT);
                eventWriter.write(2, mediaStreamPlaybackEvent.mediaSize);
                eventWriter.write(3, mediaStreamPlaybackEvent.mediaType);
                eventWriter.write(10, mediaStreamPlaybackEvent.overallPlayT);
                eventWriter.write(1, mediaStreamPlaybackEvent.overallT);
                eventWriter.write(14, mediaStreamPlaybackEvent.playbackCount);
                eventWriter.write(16, mediaStreamPlaybackEvent.playbackOrigin);
                eventWriter.write(11, mediaStreamPlaybackEvent.playbackState);
                eventWriter.write(13, mediaStreamPlaybackEvent.seekCount);
                eventWriter.write(9, mediaStreamPlaybackEvent.totalRebufferingCount);
                eventWriter.write(8, mediaStreamPlaybackEvent.totalRebufferingT);
                eventWriter.write(6, mediaStreamPlaybackEvent.videoDuration);
                return;
            case 1588:
                // Each network phase keeps connect, network time, reuse, HTTP code in that
                // relative order: resume 17 to 20, upload 22 to 25 after the resume point at 21,
                // finalize 28 to 31. Ids 1 to 44 are used except 2, and the overall fields 1 and 3
                // to 10 match code 1590.
                MediaUploadEvent mediaUploadEvent = (MediaUploadEvent) this;
                eventWriter.write(43, mediaUploadEvent.connectionType);
                eventWriter.write(34, mediaUploadEvent.debugMediaException);
                eventWriter.write(32, mediaUploadEvent.debugMediaIp);
                eventWriter.write(33, mediaUploadEvent.debugUrl);
                eventWriter.write(28, mediaUploadEvent.finalizeConnectT);
                eventWriter.write(31, mediaUploadEvent.finalizeHttpCode);
                eventWriter.write(30, mediaUploadEvent.finalizeIsReuse);
                eventWriter.write(29, mediaUploadEvent.finalizeNetworkT);
                eventWriter.write(42, mediaUploadEvent.networkStack);
                eventWriter.write(4, mediaUploadEvent.overallAttemptCount);
                eventWriter.write(10, mediaUploadEvent.overallConnBlockFetchT);
                eventWriter.write(41, mediaUploadEvent.overallConnectionClass);
                eventWriter.write(37, mediaUploadEvent.overallCumT);
                eventWriter.write(38, mediaUploadEvent.overallCumUserVisibleT);
                eventWriter.write(5, mediaUploadEvent.overallDomain);
                eventWriter.write(36, mediaUploadEvent.overallIsFinal);
                eventWriter.write(16, mediaUploadEvent.overallIsForward);
                eventWriter.write(13, mediaUploadEvent.overallIsManual);
                eventWriter.write(11, mediaUploadEvent.overallLastUploadRetryPhase);
                eventWriter.write(40, mediaUploadEvent.overallMediaKeyReuse);
                eventWriter.write(7, mediaUploadEvent.overallMediaSize);
                eventWriter.write(1, mediaUploadEvent.overallMediaType);
                eventWriter.write(6, mediaUploadEvent.overallMmsVersion);
                eventWriter.write(12, mediaUploadEvent.overallOptimisticFlag);
                eventWriter.write(9, mediaUploadEvent.overallQueueT);
                eventWriter.write(3, mediaUploadEvent.overallRetryCount);
                eventWriter.write(8, mediaUploadEvent.overallT);
                eventWriter.write(15, mediaUploadEvent.overallTranscodeT);
                eventWriter.write(39, mediaUploadEvent.overallUploadMode);
                eventWriter.write(44, mediaUploadEvent.overallUploadOrigin);
                eventWriter.write(35, mediaUploadEvent.overallUploadResult);
                eventWriter.write(14, mediaUploadEvent.overallUserVisibleT);
                eventWriter.write(17, mediaUploadEvent.resumeConnectT);
                eventWriter.write(20, mediaUploadEvent.resumeHttpCode);
                eventWriter.write(19, mediaUploadEvent.resumeIsReuse);
                eventWriter.write(18, mediaUploadEvent.resumeNetworkT);
                eventWriter.write(27, mediaUploadEvent.uploadBytesTransferred);
                eventWriter.write(22, mediaUploadEvent.uploadConnectT);
                eventWriter.write(25, mediaUploadEvent.uploadHttpCode);
                eventWriter.write(24, mediaUploadEvent.uploadIsReuse);
                eventWriter.write(26, mediaUploadEvent.uploadIsStreaming);
                eventWriter.write(23, mediaUploadEvent.uploadNetworkT);
                eventWriter.write(21, mediaUploadEvent.uploadResumePoint);
                return;
            case 1590:
                // Download ids 14 to 20 are the upload case's 21 to 27 minus 7: resume point 14,
                // connect 15, network 16, reuse 17, HTTP code 18, streaming 19, bytes 20. Ids 2
                // and 33 are not written.
                MediaDownloadEvent mediaDownloadEvent = (MediaDownloadEvent) this;
                eventWriter.write(31, mediaDownloadEvent.connectionType);
                eventWriter.write(24, mediaDownloadEvent.debugMediaException);
                eventWriter.write(22, mediaDownloadEvent.debugMediaIp);
                eventWriter.write(23, mediaDownloadEvent.debugUrl);
                eventWriter.write(20, mediaDownloadEvent.downloadBytesTransferred);
                eventWriter.write(15, mediaDownloadEvent.downloadConnectT);
                eventWriter.write(18, mediaDownloadEvent.downloadHttpCode);
                eventWriter.write(17, mediaDownloadEvent.downloadIsReuse);
                eventWriter.write(19, mediaDownloadEvent.downloadIsStreaming);
                eventWriter.write(16, mediaDownloadEvent.downloadNetworkT);
                eventWriter.write(14, mediaDownloadEvent.downloadResumePoint);
                eventWriter.write(21, mediaDownloadEvent.downloadTimeToFirstByteT);
                eventWriter.write(30, mediaDownloadEvent.networkStack);
                eventWriter.write(4, mediaDownloadEvent.overallAttemptCount);
                eventWriter.write(10, mediaDownloadEvent.overallConnBlockFetchT);
                eventWriter.write(29, mediaDownloadEvent.overallConnectionClass);
                eventWriter.write(27, mediaDownloadEvent.overallCumT);
                eventWriter.write(12, mediaDownloadEvent.overallDecryptT);
                eventWriter.write(5, mediaDownloadEvent.overallDomain);
                eventWriter.write(11, mediaDownloadEvent.overallDownloadMode);
                eventWriter.write(35, mediaDownloadEvent.overallDownloadOrigin);
                eventWriter.write(25, mediaDownloadEvent.overallDownloadResult);
                eventWriter.write(13, mediaDownloadEvent.overallFileValidationT);
                eventWriter.write(28, mediaDownloadEvent.overallIsEncrypted);
                eventWriter.write(26, mediaDownloadEvent.overallIsFinal);
                eventWriter.write(7, mediaDownloadEvent.overallMediaSize);
                eventWriter.write(1, mediaDownloadEvent.overallMediaType);
                eventWriter.write(6, mediaDownloadEvent.overallMmsVersion);
                eventWriter.write(9, mediaDownloadEvent.overallQueueT);
                eventWriter.write(3, mediaDownloadEvent.overallRetryCount);
                eventWriter.write(8, mediaDownloadEvent.overallT);
                eventWriter.write(34, mediaDownloadEvent.senderExperimentGroupId);
                eventWriter.write(32, mediaDownloadEvent.senderMediaQualityClass);
                return;
            case 1600:
                // Contacts added 1 and non-contacts added 2.
                CreateLabelBroadcastEvent createLabelBroadcastEvent = (CreateLabelBroadcastEvent) this;
                eventWriter.write(1, createLabelBroadcastEvent.contactsAdded);
                eventWriter.write(2, createLabelBroadcastEvent.noncontactsAdded);
                return;
            case 1602:
                // Single field, id 1.
                eventWriter.write(1, ((WamSmbVnameCertHealth) this).smbVnameCertHealthResult);
                return;
            case 1604:
                // Ids 1 to 4. In code 1612 the audience and its count move to 4 and 5, since that
                // case places an enabled flag at 2.
                WamAwayMessageSettings awayMessageSettings = (WamAwayMessageSettings) this;
                eventWriter.write(1, awayMessageSettings.awayMessageSettingsAction);
                eventWriter.write(3, awayMessageSettings.awayMessageSettingsAudience);
                eventWriter.write(4, awayMessageSettings.awayMessageSettingsAudienceCount);
                eventWriter.write(2, awayMessageSettings.awayMessageSettingsDefaultMessage);
                return;
            case 1612:
                WamGreetingMessageSettings wamGreetingMessageSettings = (WamGreetingMessageSettings) this;
                eventWriter.write(1, wamGreetingMessageSettings.greetingMessageSettingsAction);
                eventWriter.write(4, wamGreetingMessageSettings.greetingMessageSettingsAudience);
                eventWriter.write(5, wamGreetingMessageSettings.greetingMessageSettingsAudienceCount);
                eventWriter.write(3, wamGreetingMessageSettings.greetingMessageSettingsContentsUsingDefault);
                eventWriter.write(2, wamGreetingMessageSettings.greetingMessageSettingsEnabled);
                return;
            case 1616:
                // Action 1, filter 2, session 3.
                WamChatFilterEvent chatFilterEvent = (WamChatFilterEvent) this;
                eventWriter.write(1, chatFilterEvent.actionType);
                eventWriter.write(2, chatFilterEvent.filterType);
                eventWriter.write(3, chatFilterEvent.sessionId);
                return;
            case 1620:
                // Same fieldN-under-id-N naming, written 7, 4, 3, 2, 1, 6, 5.
                CallQualityReportEvent callQualityReportEvent = (CallQualityReportEvent) this;
                eventWriter.write(7, callQualityReportEvent.field7);
                eventWriter.write(4, callQualityReportEvent.field4);
                eventWriter.write(3, callQualityReportEvent.field3);
                eventWriter.write(2, callQualityReportEvent.field2);
                eventWriter.write(1, callQualityReportEvent.field1);
                eventWriter.write(6, callQualityReportEvent.field6);
                eventWriter.write(5, callQualityReportEvent.field5);
                return;
            case 1622:
                // Ids 1 to 10. Event id 1, back 2 and app exit 3 are also used by codes 1626 and
                // 1628.
                WamIndiaPaymentsNavBankSelect wamIndiaPaymentsNavBankSelect = (WamIndiaPaymentsNavBankSelect) this;
                eventWriter.write(5, wamIndiaPaymentsNavBankSelect.bankSelected);
                eventWriter.write(4, wamIndiaPaymentsNavBankSelect.paymentsAccountsExist);
                eventWriter.write(3, wamIndiaPaymentsNavBankSelect.paymentsAppExitSelected);
                eventWriter.write(2, wamIndiaPaymentsNavBankSelect.paymentsBackSelected);
                eventWriter.write(10, wamIndiaPaymentsNavBankSelect.paymentsBanksRowSelected);
                eventWriter.write(9, wamIndiaPaymentsNavBankSelect.paymentsBanksScrolled);
                eventWriter.write(6, wamIndiaPaymentsNavBankSelect.paymentsBanksSearchActivated);
                eventWriter.write(8, wamIndiaPaymentsNavBankSelect.paymentsBanksSearchSelected);
                eventWriter.write(7, wamIndiaPaymentsNavBankSelect.paymentsBanksSearchString);
                eventWriter.write(1, wamIndiaPaymentsNavBankSelect.paymentsEventId);
                return;
            case 1624:
                // Four fields written 3, 2, 1, 4.
                CallNsEvent callNsEvent = (CallNsEvent) this;
                eventWriter.write(3, callNsEvent.field3);
                eventWriter.write(2, callNsEvent.field2);
                eventWriter.write(1, callNsEvent.field1);
                eventWriter.write(4, callNsEvent.field4);
                return;
            case 1626:
                // Shared navigation ids 1 to 3 plus simSlotSelected at 4.
                WamIndiaPaymentsNavSelectSim wamIndiaPaymentsNavSelectSim = (WamIndiaPaymentsNavSelectSim) this;
                eventWriter.write(3, wamIndiaPaymentsNavSelectSim.paymentsAppExitSelected);
                eventWriter.write(2, wamIndiaPaymentsNavSelectSim.paymentsBackSelected);
                eventWriter.write(1, wamIndiaPaymentsNavSelectSim.paymentsEventId);
                eventWriter.write(4, wamIndiaPaymentsNavSelectSim.simSlotSelected);
                return;
            case 1628:
                // Shared navigation ids 1 to 3 plus account count 4 and selected row 5.
                WamIndiaPaymentsNavSelectAccount wamIndiaPaymentsNavSelectAccount = (WamIndiaPaymentsNavSelectAccount) this;
                eventWriter.write(5, wamIndiaPaymentsNavSelectAccount.accountRowSelected);
                eventWriter.write(4, wamIndiaPaymentsNavSelectAccount.numberOfAccountsAvailable);
                eventWriter.write(3, wamIndiaPaymentsNavSelectAccount.paymentsAppExitSelected);
                eventWriter.write(2, wamIndiaPaymentsNavSelectAccount.paymentsBackSelected);
                eventWriter.write(1, wamIndiaPaymentsNavSelectAccount.paymentsEventId);
                return;
            case 1630:
                // Six fields written 7, 6, 4, 2, 1, 5; no field uses id 3.
                CallZoomEvent callZoomEvent = (CallZoomEvent) this;
                eventWriter.write(7, callZoomEvent.field7);
                eventWriter.write(6, callZoomEvent.field6);
                eventWriter.write(4, callZoomEvent.field4);
                eventWriter.write(2, callZoomEvent.field2);
                eventWriter.write(1, callZoomEvent.field1);
                eventWriter.write(5, callZoomEvent.field5);
                return;
            case 1638:
                // Ids 1 to 11; frame drops per minute 1, large drops 2, duration 3 and refresh
                // rate 4 come before the content counters.
                WamAndroidScrollPerfEvent wamAndroidScrollPerfEvent = (WamAndroidScrollPerfEvent) this;
                eventWriter.write(11, wamAndroidScrollPerfEvent.downloadedMediaScrolled);
                eventWriter.write(10, wamAndroidScrollPerfEvent.downloadingMediaScrolled);
                eventWriter.write(1, wamAndroidScrollPerfEvent.frameDropsPerMin);
                eventWriter.write(8, wamAndroidScrollPerfEvent.gifsScrolled);
                eventWriter.write(7, wamAndroidScrollPerfEvent.imagesScrolled);
                eventWriter.write(5, wamAndroidScrollPerfEvent.inTest);
                eventWriter.write(2, wamAndroidScrollPerfEvent.largeFrameDropsPerMin);
                eventWriter.write(6, wamAndroidScrollPerfEvent.messagesScrolled);
                eventWriter.write(4, wamAndroidScrollPerfEvent.refreshRate);
                eventWriter.write(3, wamAndroidScrollPerfEvent.scrollDurationT);
                eventWriter.write(9, wamAndroidScrollPerfEvent.videosScrolled);
                return;
            case 1644:
                // Ids 2 to 8 only; id 1 is not written in this case.
                WamChatMessageCounts chatMessageCounts = (WamChatMessageCounts) this;
                eventWriter.write(8, chatMessageCounts.chatMuted);
                eventWriter.write(2, chatMessageCounts.chatTypeInd);
                eventWriter.write(6, chatMessageCounts.isAContact);
                eventWriter.write(5, chatMessageCounts.isAGroup);
                eventWriter.write(4, chatMessageCounts.messagesReceived);
                eventWriter.write(3, chatMessageCounts.messagesSent);
                eventWriter.write(7, chatMessageCounts.startTime);
                return;
            case 1650:
                // Ids 1 to 9 with gifProvider at 1.
                WamGifBatchLoad gifBatchLoad = (WamGifBatchLoad) this;
                eventWriter.write(4, gifBatchLoad.gifBatchConnectionDownloadT);
                eventWriter.write(3, gifBatchLoad.gifBatchConnectionSetupT);
                eventWriter.write(9, gifBatchLoad.gifBatchErrorMessage);
                eventWriter.write(2, gifBatchLoad.gifBatchEventType);
                eventWriter.write(7, gifBatchLoad.gifBatchHttpCode);
                eventWriter.write(6, gifBatchLoad.gifBatchOverallT);
                eventWriter.write(5, gifBatchLoad.gifBatchParseResponseT);
                eventWriter.write(8, gifBatchLoad.gifBatchResult);
                eventWriter.write(1, gifBatchLoad.gifProvider);
                return;
            case 1656:
                // Ids 1 to 7: statusSessionId 1, statusViewerSessionId 2. In code 1658
                // statusViewerSessionId is 1 and statusRowIndex 2, against 4 here.
                WamStatusRowView wamStatusRowView = (WamStatusRowView) this;
                eventWriter.write(5, wamStatusRowView.statusRowEntryMethod);
                eventWriter.write(4, wamStatusRowView.statusRowIndex);
                eventWriter.write(3, wamStatusRowView.statusRowSection);
                eventWriter.write(7, wamStatusRowView.statusRowUnreadItemCount);
                eventWriter.write(6, wamStatusRowView.statusRowViewCount);
                eventWriter.write(1, wamStatusRowView.statusSessionId);
                eventWriter.write(2, wamStatusRowView.statusViewerSessionId);
                return;
            case 1658:
                // Fourteen fields using ids 1 to 15 except 13; senderExperimentGroupId is 15 here.
                WamStatusItemView wamStatusItemView = (WamStatusItemView) this;
                eventWriter.write(4, wamStatusItemView.mediaType);
                eventWriter.write(15, wamStatusItemView.senderExperimentGroupId);
                eventWriter.write(12, wamStatusItemView.senderMediaQualityClass);
                eventWriter.write(14, wamStatusItemView.statusItemImpressionCount);
                eventWriter.write(7, wamStatusItemView.statusItemLength);
                eventWriter.write(5, wamStatusItemView.statusItemLoadTime);
                eventWriter.write(8, wamStatusItemView.statusItemReplied);
                eventWriter.write(9, wamStatusItemView.statusItemUnread);
                eventWriter.write(10, wamStatusItemView.statusItemViewCount);
                eventWriter.write(3, wamStatusItemView.statusItemViewResult);
                eventWriter.write(6, wamStatusItemView.statusItemViewTime);
                eventWriter.write(2, wamStatusItemView.statusRowIndex);
                eventWriter.write(11, wamStatusItemView.statusRowSection);
                eventWriter.write(1, wamStatusItemView.statusViewerSessionId);
                return;
            case 1676:
                // Ids 1 to 4: available rows 1, viewed rows 2, available count 3, viewed count 4.
                WamStatusDaily wamStatusDaily = (WamStatusDaily) this;
                eventWriter.write(3, wamStatusDaily.statusAvailableCountDaily);
                eventWriter.write(1, wamStatusDaily.statusAvailableRowsCountDaily);
                eventWriter.write(4, wamStatusDaily.statusViewedCountDaily);
                eventWriter.write(2, wamStatusDaily.statusViewedRowsCountDaily);
                return;
            case 1678:
                // Single field, id 1.
                eventWriter.write(1, ((WamAndroidWelcomeBannerEvent) this).experimentGroup);
                return;
            case 1684:
                // name 1, context 2, debug 3.
                CriticalEvent criticalEvent = (CriticalEvent) this;
                eventWriter.write(2, criticalEvent.context);
                eventWriter.write(3, criticalEvent.debug);
                eventWriter.write(1, criticalEvent.name);
                return;
            case 1688:
                // paymentsBankId is 3 here, not the 5 used by the payment API cases, because this
                // case has no error fields.
                WamIndiaPaymentsDbSmsSent wamIndiaPaymentsDbSmsSent = (WamIndiaPaymentsDbSmsSent) this;
                eventWriter.write(3, wamIndiaPaymentsDbSmsSent.paymentsBankId);
                eventWriter.write(1, wamIndiaPaymentsDbSmsSent.paymentsEventId);
                eventWriter.write(2, wamIndiaPaymentsDbSmsSent.paymentsPspId);
                eventWriter.write(6, wamIndiaPaymentsDbSmsSent.paymentsSmsSendingFailed);
                eventWriter.write(4, wamIndiaPaymentsDbSmsSent.paymentsSmsSuccessfullySent);
                eventWriter.write(5, wamIndiaPaymentsDbSmsSent.paymentsUserCancelledSms);
                return;
            case 1690:
                // Ids 1 to 5, with the back flag at 2 taking the place the bank id has in code
                // 1688.
                WamIndiaPaymentsDbSmsSentManual wamIndiaPaymentsDbSmsSentManual = (WamIndiaPaymentsDbSmsSentManual) this;
                eventWriter.write(2, wamIndiaPaymentsDbSmsSentManual.paymentsBackSelected);
                eventWriter.write(1, wamIndiaPaymentsDbSmsSentManual.paymentsEventId);
                eventWriter.write(5, wamIndiaPaymentsDbSmsSentManual.paymentsSmsSendingFailed);
                eventWriter.write(3, wamIndiaPaymentsDbSmsSentManual.paymentsSmsSuccessfullySent);
                eventWriter.write(4, wamIndiaPaymentsDbSmsSentManual.paymentsUserCancelledSms);
                return;
            case 1694:
                // Ids 1 to 5; code 1696 writes the same five plus a card verification result at 6.
                WamIndiaPaymentsVerifyDebitCard wamIndiaPaymentsVerifyDebitCard = (WamIndiaPaymentsVerifyDebitCard) this;
                eventWriter.write(4, wamIndiaPaymentsVerifyDebitCard.paymentsBackSelected);
                eventWriter.write(3, wamIndiaPaymentsVerifyDebitCard.paymentsBankId);
                eventWriter.write(5, wamIndiaPaymentsVerifyDebitCard.paymentsContinueSelected);
                eventWriter.write(1, wamIndiaPaymentsVerifyDebitCard.paymentsEventId);
                eventWriter.write(2, wamIndiaPaymentsVerifyDebitCard.paymentsPspId);
                return;
            case 1696:
                WamIndiaPaymentsEnterDebitCard wamIndiaPaymentsEnterDebitCard = (WamIndiaPaymentsEnterDebitCard) this;
                eventWriter.write(4, wamIndiaPaymentsEnterDebitCard.paymentsBackSelected);
                eventWriter.write(3, wamIndiaPaymentsEnterDebitCard.paymentsBankId);
                eventWriter.write(5, wamIndiaPaymentsEnterDebitCard.paymentsContinueSelected);
                eventWriter.write(1, wamIndiaPaymentsEnterDebitCard.paymentsEventId);
                eventWriter.write(2, wamIndiaPaymentsEnterDebitCard.paymentsPspId);
                eventWriter.write(6, wamIndiaPaymentsEnterDebitCard.paymentsVerifyCardResult);
                return;
            case 1698:
                // Five fields written 4, 3, 1, 2, 5.
                CallIceEvent callIceEvent = (CallIceEvent) this;
                eventWriter.write(4, callIceEvent.field4);
                eventWriter.write(3, callIceEvent.field3);
                eventWriter.write(1, callIceEvent.field1);
                eventWriter.write(2, callIceEvent.field2);
                eventWriter.write(5, callIceEvent.field5);
                return;
            case 1722:
                // Seven fields written 4, 1, 7, 3, 5, 6, 2.
                CallSegmentEvent callSegmentEvent = (CallSegmentEvent) this;
                eventWriter.write(4, callSegmentEvent.field4);
                eventWriter.write(1, callSegmentEvent.field1);
                eventWriter.write(7, callSegmentEvent.field7);
                eventWriter.write(3, callSegmentEvent.field3);
                eventWriter.write(5, callSegmentEvent.field5);
                eventWriter.write(6, callSegmentEvent.field6);
                eventWriter.write(2, callSegmentEvent.field2);
                return;
            case 1728:
                // Sixteen fields using ids 1 to 17 except 15; compare code 854, where the same
                // names mostly carry other ids.
                WamForwardSend forwardSend = (WamForwardSend) this;
                eventWriter.write(12, forwardSend.e2eCiphertextType);
                eventWriter.write(11, forwardSend.e2eCiphertextVersion);
                eventWriter.write(5, forwardSend.fastForwardEnabled);
                eventWriter.write(14, forwardSend.isFrequentlyForwarded);
                eventWriter.write(10, forwardSend.mediaCaptionPresent);
                eventWriter.write(4, forwardSend.messageForwardAgeT);
                eventWriter.write(6, forwardSend.messageIsFanout);
                eventWriter.write(3, forwardSend.messageIsFastForward);
                eventWriter.write(9, forwardSend.messageIsInternational);
                eventWriter.write(2, forwardSend.messageMediaType);
                eventWriter.write(13, forwardSend.messageSendT);
                eventWriter.write(1, forwardSend.messageType);
                eventWriter.write(8, forwardSend.resendCount);
                eventWriter.write(7, forwardSend.retryCount);
                eventWriter.write(16, forwardSend.wouldBeFrequentlyForwardedAt3);
                eventWriter.write(17, forwardSend.wouldBeFrequentlyForwardedAt4);
                return;
            case 1732:
                // Single field, id 1.
                eventWriter.write(1, ((WamInstagramAuthBiz) this).instagramLinkAction);
                return;
            case 1734:
                // stickerIsFirstParty is 2 here and in code 1840, but 18 in code 854.
                MessageMediaDownload messageMediaDownload = (MessageMediaDownload) this;
                eventWriter.write(4, messageMediaDownload.bytesTransferred);
                eventWriter.write(3, messageMediaDownload.mediaSize);
                eventWriter.write(1, messageMediaDownload.messageMediaType);
                eventWriter.write(2, messageMediaDownload.stickerIsFirstParty);
                return;
            case 1764:
                // Two fields under ids 1 and 2.
                WamInstagramRequest wamInstagramRequest = (WamInstagramRequest) this;
                eventWriter.write(1, wamInstagramRequest.instagramDataRequest);
                eventWriter.write(2, wamInstagramRequest.instagramRequestErrorMessage);
                return;
            case 1766:
                // Fifteen fields using ids 1 to 17 except 8 and 9; senderExperimentGroupId is 17
                // here, 15 in 1658, 34 in 1590, 5 in 1788 and 4 in 1790.
                WamMediaDailyDataUsage wamMediaDailyDataUsage = (WamMediaDailyDataUsage) this;
                eventWriter.write(2, wamMediaDailyDataUsage.bytesReceived);
                eventWriter.write(1, wamMediaDailyDataUsage.bytesSent);
                eventWriter.write(13, wamMediaDailyDataUsage.countDownloaded);
                eventWriter.write(14, wamMediaDailyDataUsage.countForward);
                eventWriter.write(11, wamMediaDailyDataUsage.countMessageReceived);
                eventWriter.write(10, wamMediaDailyDataUsage.countMessageSent);
                eventWriter.write(15, wamMediaDailyDataUsage.countShared);
                eventWriter.write(12, wamMediaDailyDataUsage.countUploaded);
                eventWriter.write(16, wamMediaDailyDataUsage.countViewed);
                eventWriter.write(7, wamMediaDailyDataUsage.isAutoDownload);
                eventWriter.write(6, wamMediaDailyDataUsage.mediaTransferOrigin);
                eventWriter.write(4, wamMediaDailyDataUsage.mediaType);
                eventWriter.write(17, wamMediaDailyDataUsage.senderExperimentGroupId);
                eventWriter.write(3, wamMediaDailyDataUsage.transferDate);
                eventWriter.write(5, wamMediaDailyDataUsage.transferRadio);
                return;
            case 1774:
                // fullRankT 1, firstRank 2, rowCount 3.
                WamStatusRanking wamStatusRanking = (WamStatusRanking) this;
                eventWriter.write(2, wamStatusRanking.firstRank);
                eventWriter.write(1, wamStatusRanking.fullRankT);
                eventWriter.write(3, wamStatusRanking.rowCount);
                return;
            case 1780:
                // Ids 1 to 6, the background-trigger flag first at 1.
                WamAndroidFetchGarvoriaRequest wamAndroidFetchGarvoriaRequest = (WamAndroidFetchGarvoriaRequest) this;
                eventWriter.write(2, wamAndroidFetchGarvoriaRequest.garvoriaCategory);
                eventWriter.write(4, wamAndroidFetchGarvoriaRequest.garvoriaFetchRetryCount);
                eventWriter.write(3, wamAndroidFetchGarvoriaRequest.garvoriaFetchSuccess);
                eventWriter.write(5, wamAndroidFetchGarvoriaRequest.garvoriaFetchTimeT);
                eventWriter.write(6, wamAndroidFetchGarvoriaRequest.garvoriaVersion);
                eventWriter.write(1, wamAndroidFetchGarvoriaRequest.isTriggeredOnBackground);
                return;
            case 1788:
                // Ids 1, 2, 3 and 5; 4 is not written in this case.
                MediaViewEvent mediaViewEvent = (MediaViewEvent) this;
                eventWriter.write(5, mediaViewEvent.senderExperimentGroupId);
                eventWriter.write(3, mediaViewEvent.senderMediaQualityClass);
                eventWriter.write(1, mediaViewEvent.totalTimeSpentT);
                eventWriter.write(2, mediaViewEvent.totalZooms);
                return;
            case 1790:
                // Ids 1, 2 and 4; 3 is not written in this case.
                WamMediaAction wamMediaAction = (WamMediaAction) this;
                eventWriter.write(1, wamMediaAction.mediaActionType);
                eventWriter.write(4, wamMediaAction.senderExperimentGroupId);
                eventWriter.write(2, wamMediaAction.senderMediaQualityClass);
                return;
            case 1840:
                // Origin 1, first-party 2, animated 3.
                WamStickerSend wamStickerSend = (WamStickerSend) this;
                eventWriter.write(3, wamStickerSend.stickerIsAnimated);
                eventWriter.write(2, wamStickerSend.stickerIsFirstParty);
                eventWriter.write(1, wamStickerSend.stickerSendOrigin);
                return;
            case 1854:
                // Codes 1854, 1858 and 1886 carry no fields; only the cast runs before each
                // return.
                WamStickerPickerOpened event1854 = (WamStickerPickerOpened) this;
                return;
            case 1858:
                WamStickerSearchOpened event1858 = (WamStickerSearchOpened) this;
                return;
            case 1860:
                // Single field, id 1.
                eventWriter.write(1, ((WamCompose) this).composeAction);
                return;
            case 1886:
                WamAndroidReverseImageSearchRequestEvent event1886 = (WamAndroidReverseImageSearchRequestEvent) this;
                return;
            case 1888:
                // Single field, id 1.
                eventWriter.write(1, ((WamAndroidReverseImageSearchCompleteEvent) this).responseT);
                return;
            case 1890:
                // The only field is written under id 2; no id 1 is written in this case.
                eventWriter.write(2, ((WamVnameCertHealthEvent) this).vnameCertHealthEventType);
                return;
            case 1894:
                // Session 1 and query 2, the same two ids as code 1896, plus businessId at 3.
                WamBizSearchResultOpen wamBizSearchResultOpen = (WamBizSearchResultOpen) this;
                eventWriter.write(2, wamBizSearchResultOpen.bizSearchQueryId);
                eventWriter.write(1, wamBizSearchResultOpen.bizSearchSessionId);
                eventWriter.write(3, wamBizSearchResultOpen.businessId);
                return;
            case 1896:
                // Shown businesses at 3 completes the same 1 to 3 layout as code 1894.
                WamBizSearchImpression wamBizSearchImpression = (WamBizSearchImpression) this;
                eventWriter.write(3, wamBizSearchImpression.bizSearchBusinessesShown);
                eventWriter.write(2, wamBizSearchImpression.bizSearchQueryId);
                eventWriter.write(1, wamBizSearchImpression.bizSearchSessionId);
                return;
            case 1908:
                // Test name 1, props value 2, test value 3.
                WamAndroidAbPropsNotEqualEvent wamAndroidAbPropsNotEqualEvent = (WamAndroidAbPropsNotEqualEvent) this;
                eventWriter.write(2, wamAndroidAbPropsNotEqualEvent.abPropsValue);
                eventWriter.write(1, wamAndroidAbPropsNotEqualEvent.abTestName);
                eventWriter.write(3, wamAndroidAbPropsNotEqualEvent.abTestValue);
                return;
            case 1910:
                // Ids 1 to 8. afterMigrationMsgstoreSize is 6 here and 5 in code 1912, where
                // migrationName takes id 1.
                WamAndroidDatabaseOverallMigrationEvent wamAndroidDatabaseOverallMigrationEvent = (WamAndroidDatabaseOverallMigrationEvent) this;
                eventWriter.write(6, wamAndroidDatabaseOverallMigrationEvent.afterMigrationMsgstoreSize);
                eventWriter.write(5, wamAndroidDatabaseOverallMigrationEvent.beforeMigrationMsgstoreSize);
                eventWriter.write(7, wamAndroidDatabaseOverallMigrationEvent.dbMessagesCnt);
                eventWriter.write(8, wamAndroidDatabaseOverallMigrationEvent.freeSpaceAvailable);
                eventWriter.write(3, wamAndroidDatabaseOverallMigrationEvent.migrationProcessedCnt);
                eventWriter.write(2, wamAndroidDatabaseOverallMigrationEvent.migrationRegisteredCnt);
                eventWriter.write(1, wamAndroidDatabaseOverallMigrationEvent.migrationSucceeded);
                eventWriter.write(4, wamAndroidDatabaseOverallMigrationEvent.migrationT);
                return;
            case 1912:
                // Ids 1 to 9; freeSpaceAvailable is 9 here against 8 in code 1910.
                WamAndroidDatabaseMigrationEvent wamAndroidDatabaseMigrationEvent = (WamAndroidDatabaseMigrationEvent) this;
                eventWriter.write(5, wamAndroidDatabaseMigrationEvent.afterMigrationMsgstoreSize);
                eventWriter.write(4, wamAndroidDatabaseMigrationEvent.beforeMigrationMsgstoreSize);
                eventWriter.write(9, wamAndroidDatabaseMigrationEvent.freeSpaceAvailable);
                eventWriter.write(1, wamAndroidDatabaseMigrationEvent.migrationName);
                eventWriter.write(2, wamAndroidDatabaseMigrationEvent.migrationStatus);
                eventWriter.write(3, wamAndroidDatabaseMigrationEvent.migrationT);
                eventWriter.write(6, wamAndroidDatabaseMigrationEvent.retryCount);
                eventWriter.write(7, wamAndroidDatabaseMigrationEvent.rowProcessedCnt);
                eventWriter.write(8, wamAndroidDatabaseMigrationEvent.rowSkippedCnt);
                return;
            case 1914:
                // Ids 1 to 6: origin 1, scan time 2, analyze time 3, then the file and byte
                // counters.
                WamAndroidMediaFileScanEvent wamAndroidMediaFileScanEvent = (WamAndroidMediaFileScanEvent) this;
                eventWriter.write(3, wamAndroidMediaFileScanEvent.analyzeT);
                eventWriter.write(6, wamAndroidMediaFileScanEvent.bytesAnalyzed);
                eventWriter.write(5, wamAndroidMediaFileScanEvent.filesAnalyzed);
                eventWriter.write(4, wamAndroidMediaFileScanEvent.filesScanned);
                eventWriter.write(1, wamAndroidMediaFileScanEvent.origin);
                eventWriter.write(2, wamAndroidMediaFileScanEvent.scanT);
                return;
            case 1936:
                // mediaType 1 and entry point 2.
                WamStarMessage wamStarMessage = (WamStarMessage) this;
                eventWriter.write(1, wamStarMessage.mediaType);
                eventWriter.write(2, wamStarMessage.starMessageEntryPoint);
                return;
            case 1938:
                // Codes 1938 and 1942 each write a single field under id 1.
                eventWriter.write(1, ((WamViewStarredMessages) this).viewStarredMessagesEntryPoint);
                return;
            case 1942:
                eventWriter.write(1, ((WamAdvertisingId) this).androidAdvertisingId);
                return;
            case 1946:
                // Component 1, original length 2, button index 3.
                WamTemplateTruncation wamTemplateTruncation = (WamTemplateTruncation) this;
                eventWriter.write(3, wamTemplateTruncation.buttonIndex);
                eventWriter.write(2, wamTemplateTruncation.originalLength);
                eventWriter.write(1, wamTemplateTruncation.templateComponent);
                return;
            case 1954:
                // Ids 1 to 9, with the permission context at 1 and the two permission flags at 2
                // and 3.
                WamRestoreFlowDuringRegistration wamRestoreFlowDuringRegistration = (WamRestoreFlowDuringRegistration) this;
                eventWriter.write(2, wamRestoreFlowDuringRegistration.regAllowContactPermission);
                eventWriter.write(3, wamRestoreFlowDuringRegistration.regAllowStoragePermission);
                eventWriter.write(8, wamRestoreFlowDuringRegistration.regBackupAndRestoreTimeDifference);
                eventWriter.write(9, wamRestoreFlowDuringRegistration.regBackupFileFromConsumer);
                eventWriter.write(5, wamRestoreFlowDuringRegistration.regConfirmSkipRestore);
                eventWriter.write(1, wamRestoreFlowDuringRegistration.regPermissionContext);
                eventWriter.write(7, wamRestoreFlowDuringRegistration.regRestoreTimeDuration);
                eventWriter.write(6, wamRestoreFlowDuringRegistration.regRestoreTypeChosen);
                eventWriter.write(4, wamRestoreFlowDuringRegistration.regSkipRestore);
                return;
            default:
                // Any code without a case, including every odd code, lands here: one error line is
                // logged and the method returns normally, so serialize never throws for an unknown
                // code and the writer receives no calls.
                Log.e("Event/ unexpected code");
                return;
        }
    }
}
