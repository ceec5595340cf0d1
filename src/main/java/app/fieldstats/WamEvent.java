package app.fieldstats;

import com.lanvedor.fieldstats.events.WamCall;
import com.lanvedor.util.Log;

import app.sampling.ChatListener;
import app.fieldstats.events.AwayMessageSettings;
import app.fieldstats.events.BackupRestore;
import app.fieldstats.events.BackupRestoreEndToEnd;
import app.fieldstats.events.BackupRestoreErrorEvent;
import app.fieldstats.events.BusinessMute;
import app.analytics.wam.CallExtraEvent;
import app.analytics.wam.CallIceEvent;
import app.analytics.wam.CallNsEvent;
import app.analytics.wam.CallQualityReportEvent;
import app.analytics.wam.CallSegmentEvent;
import app.analytics.wam.CallZoomEvent;
import app.fieldstats.events.ChatDatabaseBackupEvent;
import app.fieldstats.events.ChatDatabaseRestoreEvent;
import app.fieldstats.events.ChatFilterEvent;
import app.fieldstats.events.ChatMessageCounts;
import app.analytics.wam.ContentSearchResultChatEvent;
import app.analytics.wam.ContentSearchResultMessageEvent;
import app.analytics.wam.CriticalEvent;
import app.analytics.wam.DailyMetrics;
import app.analytics.wam.DeepLinkClick;
import app.analytics.wam.DeepLinkConversion;
import app.analytics.wam.E2ePlaceholdersViewed;
import app.fieldstats.events.Event1006;
import app.fieldstats.events.Event1012;
import app.fieldstats.events.Event1038;
import app.fieldstats.events.Event1094;
import app.fieldstats.events.Event1138;
import app.fieldstats.events.Event1172;
import app.fieldstats.events.Event1174;
import app.fieldstats.events.Event1176;
import app.fieldstats.events.Event1180;
import app.fieldstats.events.Event1250;
import app.fieldstats.events.Event1294;
import app.fieldstats.events.Event1368;
import app.fieldstats.events.Event1378;
import app.fieldstats.events.Event1466;
import app.fieldstats.events.Event1468;
import app.fieldstats.events.Event1502;
import app.fieldstats.events.Event1512;
import app.fieldstats.events.Event1520;
import app.fieldstats.events.Event1522;
import app.fieldstats.events.Event1526;
import app.fieldstats.events.Event1544;
import app.fieldstats.events.Event1546;
import app.fieldstats.events.Event1552;
import app.fieldstats.events.Event1572;
import app.fieldstats.events.Event1578;
import app.fieldstats.events.Event1584;
import app.fieldstats.events.Event1588;
import app.fieldstats.events.Event1590;
import app.fieldstats.events.Event1600;
import app.fieldstats.events.Event1602;
import app.fieldstats.events.Event1612;
import app.fieldstats.events.Event1622;
import app.fieldstats.events.Event1626;
import app.fieldstats.events.Event1628;
import app.fieldstats.events.Event1638;
import app.fieldstats.events.Event1656;
import app.fieldstats.events.Event1658;
import app.fieldstats.events.Event1676;
import app.fieldstats.events.Event1678;
import app.fieldstats.events.Event1688;
import app.fieldstats.events.Event1690;
import app.fieldstats.events.Event1694;
import app.fieldstats.events.Event1696;
import app.fieldstats.events.Event1732;
import app.fieldstats.events.Event1764;
import app.fieldstats.events.Event1766;
import app.fieldstats.events.Event1774;
import app.fieldstats.events.Event1788;
import app.fieldstats.events.Event1790;
import app.fieldstats.events.Event1840;
import app.fieldstats.events.Event1854;
import app.fieldstats.events.Event1858;
import app.fieldstats.events.Event1860;
import app.fieldstats.events.Event1886;
import app.fieldstats.events.Event1888;
import app.fieldstats.events.Event1890;
import app.fieldstats.events.Event1894;
import app.fieldstats.events.Event1896;
import app.fieldstats.events.Event1908;
import app.fieldstats.events.Event1910;
import app.fieldstats.events.Event1912;
import app.fieldstats.events.Event1914;
import app.fieldstats.events.Event1936;
import app.fieldstats.events.Event1942;
import app.fieldstats.events.Event1946;
import app.fieldstats.events.Event1954;
import app.fieldstats.events.Event334;
import app.fieldstats.events.Event450;
import app.fieldstats.events.Event458;
import app.fieldstats.events.Event460;
import app.fieldstats.events.Event466;
import app.fieldstats.events.Event468;
import app.fieldstats.events.Event470;
import app.fieldstats.events.Event472;
import app.fieldstats.events.Event478;
import app.fieldstats.events.Event494;
import app.fieldstats.events.Event594;
import app.fieldstats.events.Event596;
import app.fieldstats.events.Event598;
import app.fieldstats.events.Event854;
import app.fieldstats.events.Event894;
import app.fieldstats.events.Event934;
import app.fieldstats.events.ForwardSend;
import app.fieldstats.events.GifBatchLoad;
import app.fieldstats.events.GifFromProviderSent;
import app.fieldstats.events.GifPreviewFetched;
import app.fieldstats.events.GifSearchCancelled;
import app.fieldstats.events.GifSearchNoResults;
import app.fieldstats.events.GifSearchResultTapped;
import app.fieldstats.events.GifSearchSessionStarted;
import app.fieldstats.events.GifThumbnailFetched;
import app.fieldstats.events.GifTrendingViewed;
import app.analytics.wam.MemoryStatEvent;
import app.analytics.wam.MessageMediaDownload;
import app.analytics.wam.PlacesApiQuery;
import app.analytics.wam.ProfilePicDownload;
import app.fieldstats.events.RegistrationComplete;
import app.analytics.wam.WamClientErrors;
import app.analytics.wam.WamGifSearchPerformed;
import app.analytics.wam.WamLabelEvent;
import app.analytics.wam.WamLowFreeInternalStorageSpaceEvent;
import app.analytics.wam.WamViewStarredMessages;
import app.fieldstats.events.WebPayCompletedTransaction;

public abstract class WamEvent implements Cloneable {

    /**
     * One shared instance. Every event built with the one-argument constructor holds this same
     * object, and so does every clone of such an event. An event that needs its own sampling
     * setting must pass its own ChatListener to the three-argument constructor.
     */
    public static final ChatListener DEFAULT_SAMPLING_RATE = new ChatListener(1, 20, 20, false);

    /**
     * Selects the branch in serialize. It must agree with the runtime subclass, because each case
     * casts this to a fixed type, and a mismatch throws ClassCastException before any field is
     * written.
     */
    public final int code;
    /**
     * Assigned only in the constructor. The one-argument constructor always sets it to false.
     */
    public final boolean isRealtime;
    /**
     * Assigned only in the constructor. It holds whatever reference the caller passed, or
     * DEFAULT_SAMPLING_RATE for the one-argument constructor.
     */
    public final ChatListener samplingRate;

    /**
     * Creates a non-realtime event using the shared DEFAULT_SAMPLING_RATE; only the code varies.
     */
    public WamEvent(int i) {
        this(i, DEFAULT_SAMPLING_RATE, false);
    }

    /**
     * Nothing is validated. Any int is accepted as the code, and samplingRate is stored as given,
     * so getSamplingRate returns null if null was passed here.
     */
    public WamEvent(int code, ChatListener samplingRate, boolean isRealtime) {
        this.code = code;
        this.samplingRate = samplingRate;
        this.isRealtime = isRealtime;
    }

    /**
     * Shallow copy through Object.clone. The copy gets its own slot for every field declared here
     * and in the subclass, but reference-typed fields, including samplingRate, still point at the
     * same objects as the original. A change made through one of those objects shows in both
     * events.
     */
    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            // This cannot be reached while WamEvent implements Cloneable, since every subclass
            // inherits that. The wrap into InternalError keeps clone() free of a checked
            // exception, so callers need no try block.
            throw new InternalError(e.toString());
        }
    }

    /**
     * Returns the stored reference, not a copy. For events built with the one-argument constructor
     * this is the shared DEFAULT_SAMPLING_RATE.
     */
    public ChatListener getSamplingRate() {
        return this.samplingRate;
    }

    // Fields are written per event code, each with its wire field id, in a fixed order.
    public void serialize(EventWriter eventWriter) {
        // Each branch ends in return, so there is no fall-through from one event to the next.
        // Within one case a wire id appears once. The same id in different cases stands for
        // unrelated fields. A new event type needs its own case here, otherwise it only reaches
        // the default log.
        switch (this.code) {
            case 330:
                ContentSearchResultChatEvent contentSearchResultChatEvent = (ContentSearchResultChatEvent) this;
                return;
            case 332:
                ContentSearchResultMessageEvent contentSearchResultMessageEvent = (ContentSearchResultMessageEvent) this;
                return;
            case 334:
                Event334 event334 = (Event334) this;
                return;
            case 450:
                Event450 event450 = (Event450) this;
                // In the fieldN classes, the wire id always equals the number in the field name;
                // for example, field4 goes out under id 4. The writes themselves are not in id
                // order.
                eventWriter.write(4, event450.field4);
                eventWriter.write(5, event450.field5);
                eventWriter.write(2, event450.field2);
                eventWriter.write(6, event450.field6);
                eventWriter.write(7, event450.field7);
                eventWriter.write(1, event450.field1);
                eventWriter.write(3, event450.field3);
                return;
            case 458:
                Event458 event458 = (Event458) this;
                eventWriter.write(1, event458.field1);
                eventWriter.write(3, event458.field3);
                eventWriter.write(2, event458.field2);
                return;
            case 460:
                Event460 event460 = (Event460) this;
                eventWriter.write(6, event460.field6);
                eventWriter.write(5, event460.field5);
                eventWriter.write(1, event460.field1);
                eventWriter.write(3, event460.field3);
                eventWriter.write(4, event460.field4);
                eventWriter.write(2, event460.field2);
                eventWriter.write(7, event460.field7);
                return;
            case 462:
                WamCall call = (WamCall) this;
                // The call event writes its fields in alphabetical order of field name, which is
                // why the ids jump (412, 282, 444, 443, ...). Ids run from 1 (callSide) to 496
                // (videoCaptureFrameOverwriteCount) with gaps. A new field needs an id not already
                // used in this list.
                eventWriter.write(412, call.activeRelayProtocol);
                eventWriter.write(282, call.androidApiLevel);
                eventWriter.write(444, call.androidCamera2MinHardwareSupportLevel);
                eventWriter.write(443, call.androidCameraApi);
                eventWriter.write(477, call.androidSystemPictureInPictureT);
                eventWriter.write(83, call.audioGetFrameUnderflowPs);
                eventWriter.write(82, call.audioPutFrameOverflowPs);
                eventWriter.write(450, call.audioTotalBytesOnNonDefCell);
                eventWriter.write(192, call.avAvgDelta);
                eventWriter.write(193, call.avMaxDelta);
                eventWriter.write(139, call.avgClockCbT);
                eventWriter.write(136, call.avgDecodeT);
                eventWriter.write(135, call.avgEncodeT);
                eventWriter.write(137, call.avgPlayCbT);
                eventWriter.write(495, call.avgRecordCbIntvT);
                eventWriter.write(138, call.avgRecordCbT);
                eventWriter.write(140, call.avgRecordGetFrameT);
                eventWriter.write(141, call.avgTargetBitrate);
                eventWriter.write(413, call.avgTcpConnCount);
                eventWriter.write(414, call.avgTcpConnLatencyInMsec);
                eventWriter.write(355, call.batteryDropMatched);
                eventWriter.write(442, call.batteryDropTriggered);
                eventWriter.write(354, call.batteryLowMatched);
                eventWriter.write(441, call.batteryLowTriggered);
                eventWriter.write(353, call.batteryRulesApplied);
                eventWriter.write(33, call.builtinAecAvailable);
                eventWriter.write(38, call.builtinAecEnabled);
                eventWriter.write(36, call.builtinAecImplementor);
                eventWriter.write(37, call.builtinAecUuid);
                eventWriter.write(34, call.builtinAgcAvailable);
                eventWriter.write(35, call.builtinNsAvailable);
                eventWriter.write(302, call.c2DecAvgT);
                eventWriter.write(300, call.c2DecFrameCount);
                eventWriter.write(301, call.c2DecFramePlayed);
                eventWriter.write(298, call.c2EncAvgT);
                eventWriter.write(299, call.c2EncCpuOveruseCount);
                eventWriter.write(297, call.c2EncFrameCount);
                eventWriter.write(296, call.c2RxTotalBytes);
                eventWriter.write(295, call.c2TxTotalBytes);
                eventWriter.write(132, call.callAcceptFuncT);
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
                eventWriter.write(96, call.callAudioRestartCount);
                eventWriter.write(97, call.callAudioRestartReason);
                eventWriter.write(259, call.callAvgRottRx);
                eventWriter.write(258, call.callAvgRottTx);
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
                eventWriter.write(457, call.callP2pAvgRtt);
                eventWriter.write(18, call.callP2pDisabled);
                eventWriter.write(456, call.callP2pMinRtt);
                eventWriter.write(15, call.callPeerAppVersion);
                eventWriter.write(10, call.callPeerIpStr);
                eventWriter.write(8, call.callPeerIpv4);
                eventWriter.write(5, call.callPeerPlatform);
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
                eventWriter.write(63, call.callResult);
                eventWriter.write(103, call.callRingingT);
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
                eventWriter.write(78, call.callTransitionCount);
                eventWriter.write(432, call.callTransitionCountCellularToWifi);
                eventWriter.write(431, call.callTransitionCountWifiToCellular);
                eventWriter.write(72, call.callTransport);
                eventWriter.write(80, call.callTransportP2pToRelayFallbackCount);
                eventWriter.write(79, call.callTransportRelayToRelayFallbackCount);
                // The Tx block uses ids 110 to 119 and the Rx block uses 120 to 128. Matching Rx
                // ids sit 9 above Tx: callTxAvgBitrate is 112 and callRxAvgBitrate is 121. Packet
                // loss is the exception at 110 and 120, because Tx also has callTxPktErrorPct at
                // 111, which Rx lacks.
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
                eventWriter.write(439, call.groupCallCallerParticipantCountAtCallStart);
                eventWriter.write(360, call.groupCallInviteCountSinceCallStart);
                eventWriter.write(357, call.groupCallIsGroupCallInvitee);
                eventWriter.write(356, call.groupCallIsLastSegment);
                eventWriter.write(361, call.groupCallNackCountSinceCallStart);
                eventWriter.write(329, call.groupCallSegmentIdx);
                eventWriter.write(358, call.groupCallTotalCallTSinceCallStart);
                eventWriter.write(359, call.groupCallTotalP3CallTSinceCallStart);
                eventWriter.write(342, call.hisBasedInitialTxBitrate);
                eventWriter.write(339, call.hisInfoCouldBeUsedForInitBwe);
                eventWriter.write(387, call.incomingCallUiAction);
                eventWriter.write(337, call.initBweSource);
                eventWriter.write(244, call.initialEstimatedTxBitrate);
                eventWriter.write(91, call.isIpv6Capable);
                eventWriter.write(260, call.isUpnpExternalIpPrivate);
                eventWriter.write(261, call.isUpnpExternalIpTheSameAsReflexiveIp);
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
                eventWriter.write(242, call.trafficShaperAvgQueueMs);
                eventWriter.write(240, call.trafficShaperMaxDelayViolations);
                eventWriter.write(241, call.trafficShaperMinDelayViolations);
                eventWriter.write(237, call.trafficShaperOverflowCount);
                eventWriter.write(238, call.trafficShaperQueueEmptyCount);
                eventWriter.write(239, call.trafficShaperQueuedPacketCount);
                eventWriter.write(289, call.txProbeCountSuccess);
                eventWriter.write(288, call.txProbeCountTotal);
                eventWriter.write(144, call.txTotalBitrate);
                eventWriter.write(142, call.txTotalBytes);
                eventWriter.write(293, call.txTpFbBitrate);
                eventWriter.write(246, call.upnpAddResultCode);
                eventWriter.write(247, call.upnpRemoveResultCode);
                eventWriter.write(341, call.usedInitTxBitrate);
                eventWriter.write(87, call.userDescription);
                eventWriter.write(88, call.userProblems);
                eventWriter.write(86, call.userRating);
                eventWriter.write(276, call.videoActiveTime);
                eventWriter.write(484, call.videoAveDelayLtrp);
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
                // The overshoot ids follow a grid: id = 363 + 3 × codec + step. The codec order is
                // H264, H265, Vp8, Vp9 (0 to 3) and the step order is 10, 20, 40 percent (0 to 2).
                // For example, Vp8 at 20 percent is 363 + 6 + 1 = 370.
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
                // The undershoot ids use the same grid starting at 375. For example, Vp9 at 40
                // percent is 375 + 9 + 2 = 386, and H265 at 20 percent is 375 + 3 + 1 = 379.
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
                eventWriter.write(334, call.videoH264Time);
                eventWriter.write(335, call.videoH265Time);
                eventWriter.write(189, call.videoHeight);
                eventWriter.write(402, call.videoInitialCodecScheme);
                eventWriter.write(321, call.videoInitialCodecType);
                eventWriter.write(404, call.videoLastCodecType);
                eventWriter.write(185, call.videoLastSenderBwe);
                eventWriter.write(392, call.videoMaxCombPsnr);
                eventWriter.write(411, call.videoMaxEncodingPsnr);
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
                // The freeze counters are split. The plain freeze time is 235, while the 2x, 4x
                // and 8x variants are 304, 305 and 306.
                eventWriter.write(304, call.videoRenderFreeze2xT);
                eventWriter.write(305, call.videoRenderFreeze4xT);
                eventWriter.write(306, call.videoRenderFreeze8xT);
                eventWriter.write(235, call.videoRenderFreezeT);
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
                eventWriter.write(203, call.videoRxRtcpNack);
                eventWriter.write(202, call.videoRxRtcpPli);
                eventWriter.write(459, call.videoRxRtcpRpsi);
                eventWriter.write(168, call.videoRxTotalBytes);
                eventWriter.write(274, call.videoSelfState);
                // The thresholds are not numbered by size. 200, 500 and 1000 kbps use 349 to 351,
                // while 250, 750, 1500 and 2000 kbps use 433 to 436. The next threshold's id
                // cannot be derived from its neighbours.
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
                eventWriter.write(164, call.videoTxTotalBytes);
                eventWriter.write(453, call.videoUpdateEncoderFailureCount);
                eventWriter.write(325, call.videoUpgradeCancelByTimeoutCount);
                eventWriter.write(323, call.videoUpgradeCancelCount);
                eventWriter.write(272, call.videoUpgradeCount);
                eventWriter.write(326, call.videoUpgradeRejectByTimeoutCount);
                eventWriter.write(324, call.videoUpgradeRejectCount);
                eventWriter.write(271, call.videoUpgradeRequestCount);
                eventWriter.write(188, call.videoWidth);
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
                Event466 event466 = (Event466) this;
                eventWriter.write(2, event466.field2);
                eventWriter.write(1, event466.field1);
                return;
            case 468:
                Event468 event468 = (Event468) this;
                eventWriter.write(7, event468.field7);
                eventWriter.write(4, event468.field4);
                eventWriter.write(6, event468.field6);
                eventWriter.write(8, event468.field8);
                eventWriter.write(1, event468.field1);
                eventWriter.write(3, event468.field3);
                eventWriter.write(5, event468.field5);
                eventWriter.write(2, event468.field2);
                return;
            case 470:
                Event470 event470 = (Event470) this;
                // Ids 1 to 21, except 20.
                eventWriter.write(3, event470.field3);
                eventWriter.write(1, event470.field1);
                eventWriter.write(2, event470.field2);
                eventWriter.write(4, event470.field4);
                eventWriter.write(12, event470.field12);
                eventWriter.write(5, event470.field5);
                eventWriter.write(6, event470.field6);
                eventWriter.write(7, event470.field7);
                eventWriter.write(19, event470.field19);
                eventWriter.write(11, event470.field11);
                eventWriter.write(21, event470.field21);
                eventWriter.write(8, event470.field8);
                eventWriter.write(9, event470.field9);
                eventWriter.write(10, event470.field10);
                eventWriter.write(15, event470.field15);
                eventWriter.write(16, event470.field16);
                eventWriter.write(17, event470.field17);
                eventWriter.write(13, event470.field13);
                eventWriter.write(14, event470.field14);
                eventWriter.write(18, event470.field18);
                return;
            case 472:
                Event472 event472 = (Event472) this;
                eventWriter.write(2, event472.field2);
                eventWriter.write(3, event472.field3);
                eventWriter.write(1, event472.field1);
                return;
            case 478:
                Event478 event478 = (Event478) this;
                eventWriter.write(5, event478.field5);
                eventWriter.write(6, event478.field6);
                eventWriter.write(4, event478.field4);
                eventWriter.write(2, event478.field2);
                eventWriter.write(1, event478.field1);
                eventWriter.write(7, event478.field7);
                eventWriter.write(3, event478.field3);
                return;
            case 484:
                BackupRestore backupRestore = (BackupRestore) this;
                // Ids 1 to 19, each once, in alphabetical order of field name.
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
                BackupRestoreEndToEnd backupRestoreEndToEnd = (BackupRestoreEndToEnd) this;
                // Same field names as the 484 case but different ids. backupNetworkSetting is 16
                // here and 17 there, backupRestoreChatdbSize is 8 here and 10 there, and
                // backupRestoreT is 6 here and 8 there. Ids belong to the event code, so a line
                // copied between the two cases changes meaning. This case writes ids 1 to 18 once
                // each, in alphabetical order of field name.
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
                Event494 event494 = (Event494) this;
                // Only ids 2, 3, 5 and 6 are written for this event.
                eventWriter.write(3, event494.field3);
                eventWriter.write(5, event494.field5);
                eventWriter.write(2, event494.field2);
                eventWriter.write(6, event494.field6);
                return;
            case 594:
                // Single-field events cast inline. The cast still throws ClassCastException if the
                // object is not of the expected type.
                eventWriter.write(1, ((Event594) this).field1);
                return;
            case 596:
                Event596 event596 = (Event596) this;
                return;
            case 598:
                Event598 event598 = (Event598) this;
                return;
            case 834:
                PlacesApiQuery placesApiQuery = (PlacesApiQuery) this;
                // Ids 1 to 9, each once, in alphabetical order of field name.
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
                ProfilePicDownload profilePicDownload = (ProfilePicDownload) this;
                eventWriter.write(1, profilePicDownload.profilePicDownloadResult);
                eventWriter.write(4, profilePicDownload.profilePicDownloadSize);
                eventWriter.write(3, profilePicDownload.profilePicDownloadT);
                eventWriter.write(2, profilePicDownload.profilePicType);
                return;
            case 854:
                Event854 event854 = (Event854) this;
                // Ids 1 to 18, each once.
                eventWriter.write(10, event854.field10);
                eventWriter.write(9, event854.field9);
                eventWriter.write(15, event854.field15);
                eventWriter.write(8, event854.field8);
                eventWriter.write(14, event854.field14);
                eventWriter.write(5, event854.field5);
                eventWriter.write(13, event854.field13);
                eventWriter.write(4, event854.field4);
                eventWriter.write(7, event854.field7);
                eventWriter.write(3, event854.field3);
                eventWriter.write(12, event854.field12);
                eventWriter.write(1, event854.field1);
                eventWriter.write(17, event854.field17);
                eventWriter.write(11, event854.field11);
                eventWriter.write(2, event854.field2);
                eventWriter.write(16, event854.field16);
                eventWriter.write(6, event854.field6);
                eventWriter.write(18, event854.field18);
                return;
            case 894:
                Event894 event894 = (Event894) this;
                return;
            case 932:
                ChatDatabaseRestoreEvent chatDatabaseRestoreEvent = (ChatDatabaseRestoreEvent) this;
                // Ids 1 to 14, each once, in alphabetical order of field name.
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
                Event934 event934 = (Event934) this;
                // Ids 1 to 40, each once, written as consecutive pairs: 37 with 38, 39 with 40, 9
                // with 10, and so on down to 17 with 18.
                eventWriter.write(38, event934.field38);
                eventWriter.write(37, event934.field37);
                eventWriter.write(40, event934.field40);
                eventWriter.write(39, event934.field39);
                eventWriter.write(9, event934.field9);
                eventWriter.write(10, event934.field10);
                eventWriter.write(19, event934.field19);
                eventWriter.write(20, event934.field20);
                eventWriter.write(27, event934.field27);
                eventWriter.write(28, event934.field28);
                eventWriter.write(3, event934.field3);
                eventWriter.write(4, event934.field4);
                eventWriter.write(13, event934.field13);
                eventWriter.write(14, event934.field14);
                eventWriter.write(23, event934.field23);
                eventWriter.write(24, event934.field24);
                eventWriter.write(25, event934.field25);
                eventWriter.write(26, event934.field26);
                eventWriter.write(5, event934.field5);
                eventWriter.write(6, event934.field6);
                eventWriter.write(15, event934.field15);
                eventWriter.write(16, event934.field16);
                eventWriter.write(21, event934.field21);
                eventWriter.write(22, event934.field22);
                eventWriter.write(35, event934.field35);
                eventWriter.write(36, event934.field36);
                eventWriter.write(29, event934.field29);
                eventWriter.write(30, event934.field30);
                eventWriter.write(31, event934.field31);
                eventWriter.write(32, event934.field32);
                eventWriter.write(33, event934.field33);
                eventWriter.write(34, event934.field34);
                eventWriter.write(1, event934.field1);
                eventWriter.write(2, event934.field2);
                eventWriter.write(11, event934.field11);
                eventWriter.write(12, event934.field12);
                eventWriter.write(7, event934.field7);
                eventWriter.write(8, event934.field8);
                eventWriter.write(17, event934.field17);
                eventWriter.write(18, event934.field18);
                return;
            case 976:
                ChatDatabaseBackupEvent chatDatabaseBackupEvent = (ChatDatabaseBackupEvent) this;
                // Ids 1 to 9, each once, in alphabetical order of field name.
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
                WamLowFreeInternalStorageSpaceEvent wamLowFreeInternalStorageSpaceEvent = (WamLowFreeInternalStorageSpaceEvent) this;
                eventWriter.write(1, wamLowFreeInternalStorageSpaceEvent.freeSpaceRequired);
                eventWriter.write(2, wamLowFreeInternalStorageSpaceEvent.skipAllowed);
                eventWriter.write(3, wamLowFreeInternalStorageSpaceEvent.userAction);
                return;
            case 1006:
                Event1006 event1006 = (Event1006) this;
                eventWriter.write(10, event1006.field10);
                eventWriter.write(12, event1006.field12);
                eventWriter.write(6, event1006.field6);
                eventWriter.write(5, event1006.field5);
                eventWriter.write(7, event1006.field7);
                eventWriter.write(8, event1006.field8);
                eventWriter.write(11, event1006.field11);
                eventWriter.write(9, event1006.field9);
                eventWriter.write(1, event1006.field1);
                eventWriter.write(4, event1006.field4);
                eventWriter.write(3, event1006.field3);
                eventWriter.write(2, event1006.field2);
                return;
            case 1012:
                Event1012 event1012 = (Event1012) this;
                eventWriter.write(4, event1012.field4);
                eventWriter.write(1, event1012.field1);
                eventWriter.write(6, event1012.field6);
                eventWriter.write(9, event1012.field9);
                eventWriter.write(7, event1012.field7);
                eventWriter.write(8, event1012.field8);
                eventWriter.write(3, event1012.field3);
                eventWriter.write(5, event1012.field5);
                eventWriter.write(2, event1012.field2);
                return;
            case 1034:
                BackupRestoreErrorEvent backupRestoreErrorEvent = (BackupRestoreErrorEvent) this;
                eventWriter.write(3, backupRestoreErrorEvent.field3);
                eventWriter.write(6, backupRestoreErrorEvent.field6);
                eventWriter.write(5, backupRestoreErrorEvent.field5);
                eventWriter.write(4, backupRestoreErrorEvent.field4);
                eventWriter.write(7, backupRestoreErrorEvent.field7);
                eventWriter.write(2, backupRestoreErrorEvent.field2);
                eventWriter.write(10, backupRestoreErrorEvent.field10);
                eventWriter.write(1, backupRestoreErrorEvent.field1);
                eventWriter.write(9, backupRestoreErrorEvent.field9);
                eventWriter.write(8, backupRestoreErrorEvent.field8);
                eventWriter.write(11, backupRestoreErrorEvent.field11);
                return;
            case 1038:
                Event1038 event1038 = (Event1038) this;
                // Ids 1 to 20, except 6 to 9.
                eventWriter.write(16, event1038.field16);
                eventWriter.write(4, event1038.field4);
                eventWriter.write(10, event1038.field10);
                eventWriter.write(3, event1038.field3);
                eventWriter.write(11, event1038.field11);
                eventWriter.write(18, event1038.field18);
                eventWriter.write(19, event1038.field19);
                eventWriter.write(20, event1038.field20);
                eventWriter.write(14, event1038.field14);
                eventWriter.write(2, event1038.field2);
                eventWriter.write(5, event1038.field5);
                eventWriter.write(12, event1038.field12);
                eventWriter.write(15, event1038.field15);
                eventWriter.write(13, event1038.field13);
                eventWriter.write(1, event1038.field1);
                eventWriter.write(17, event1038.field17);
                return;
            case 1094:
                Event1094 event1094 = (Event1094) this;
                // Ids 1 to 7, except 6.
                eventWriter.write(2, event1094.field2);
                eventWriter.write(7, event1094.field7);
                eventWriter.write(3, event1094.field3);
                eventWriter.write(4, event1094.field4);
                eventWriter.write(1, event1094.field1);
                eventWriter.write(5, event1094.field5);
                return;
            case 1118:
                WamGifSearchPerformed wamGifSearchPerformed = (WamGifSearchPerformed) this;
                // gifSearchProvider uses id 1 in every GIF event here (1118 to 1134), and
                // gifProvider in 1650 also uses id 1. The other ids differ per event.
                // roundTripTime is 2 here but 3 in 1130 and 1132. inputLanguageCode and
                // languageCode are 4 and 3 here but 3 and 2 in 1128.
                eventWriter.write(1, wamGifSearchPerformed.gifSearchProvider);
                eventWriter.write(4, wamGifSearchPerformed.inputLanguageCode);
                eventWriter.write(3, wamGifSearchPerformed.languageCode);
                eventWriter.write(2, wamGifSearchPerformed.roundTripTime);
                return;
            case 1120:
                eventWriter.write(1, ((GifTrendingViewed) this).gifSearchProvider);
                return;
            case 1122:
                GifSearchResultTapped gifSearchResultTapped = (GifSearchResultTapped) this;
                eventWriter.write(1, gifSearchResultTapped.gifSearchProvider);
                eventWriter.write(2, gifSearchResultTapped.rank);
                return;
            case 1124:
                eventWriter.write(1, ((GifFromProviderSent) this).gifSearchProvider);
                return;
            case 1126:
                eventWriter.write(1, ((GifSearchCancelled) this).gifSearchProvider);
                return;
            case 1128:
                GifSearchNoResults gifSearchNoResults = (GifSearchNoResults) this;
                eventWriter.write(1, gifSearchNoResults.gifSearchProvider);
                // These are one lower than the same fields in the 1118 case, so they must not be
                // copied between the two.
                eventWriter.write(3, gifSearchNoResults.inputLanguageCode);
                eventWriter.write(2, gifSearchNoResults.languageCode);
                return;
            case 1130:
                GifThumbnailFetched gifThumbnailFetched = (GifThumbnailFetched) this;
                // fileSize 2, provider 1 and roundTripTime 3 match the 1132 case exactly. Only the
                // event code tells the two events apart.
                eventWriter.write(2, gifThumbnailFetched.fileSize);
                eventWriter.write(1, gifThumbnailFetched.gifSearchProvider);
                eventWriter.write(3, gifThumbnailFetched.roundTripTime);
                return;
            case 1132:
                GifPreviewFetched gifPreviewFetched = (GifPreviewFetched) this;
                eventWriter.write(2, gifPreviewFetched.fileSize);
                eventWriter.write(1, gifPreviewFetched.gifSearchProvider);
                eventWriter.write(3, gifPreviewFetched.roundTripTime);
                return;
            case 1134:
                eventWriter.write(1, ((GifSearchSessionStarted) this).gifSearchProvider);
                return;
            case 1136:
                eventWriter.write(1, ((E2ePlaceholdersViewed) this).decryptionPlaceholderViews);
                return;
            case 1138:
                Event1138 event1138 = (Event1138) this;
                // Ids 1 to 25, each once.
                eventWriter.write(9, event1138.field9);
                eventWriter.write(10, event1138.field10);
                eventWriter.write(8, event1138.field8);
                eventWriter.write(11, event1138.field11);
                eventWriter.write(7, event1138.field7);
                eventWriter.write(17, event1138.field17);
                eventWriter.write(14, event1138.field14);
                eventWriter.write(1, event1138.field1);
                eventWriter.write(20, event1138.field20);
                eventWriter.write(15, event1138.field15);
                eventWriter.write(24, event1138.field24);
                eventWriter.write(23, event1138.field23);
                eventWriter.write(25, event1138.field25);
                eventWriter.write(13, event1138.field13);
                eventWriter.write(22, event1138.field22);
                eventWriter.write(19, event1138.field19);
                eventWriter.write(4, event1138.field4);
                eventWriter.write(5, event1138.field5);
                eventWriter.write(3, event1138.field3);
                eventWriter.write(6, event1138.field6);
                eventWriter.write(2, event1138.field2);
                eventWriter.write(21, event1138.field21);
                eventWriter.write(18, event1138.field18);
                eventWriter.write(16, event1138.field16);
                eventWriter.write(12, event1138.field12);
                return;
            case 1144:
                WamClientErrors wamClientErrors = (WamClientErrors) this;
                // Ids 1 to 23 except 21, listed in alphabetical order of field name. The realtime
                // dropped counters at 22 and 23 pair with the plain dropped counters at 2 and 3.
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
                DeepLinkClick deepLinkClick = (DeepLinkClick) this;
                eventWriter.write(2, deepLinkClick.deepLinkHasPhoneNumber);
                eventWriter.write(1, deepLinkClick.deepLinkHasText);
                return;
            case 1158:
                DailyMetrics dailyMetrics = (DailyMetrics) this;
                // Ids range from 2 to 116. Ids 1, 28 to 30, 33, 34, 71 to 76, 99, 101 and 105 to
                // 107 are not written by this case, which leaves 99 writes.
                eventWriter.write(108, dailyMetrics.field108);
                eventWriter.write(11, dailyMetrics.field11);
                eventWriter.write(12, dailyMetrics.field12);
                eventWriter.write(37, dailyMetrics.field37);
                eventWriter.write(39, dailyMetrics.field39);
                eventWriter.write(42, dailyMetrics.field42);
                eventWriter.write(41, dailyMetrics.field41);
                eventWriter.write(40, dailyMetrics.field40);
                eventWriter.write(98, dailyMetrics.field98);
                eventWriter.write(49, dailyMetrics.field49);
                eventWriter.write(103, dailyMetrics.field103);
                eventWriter.write(48, dailyMetrics.field48);
                eventWriter.write(90, dailyMetrics.field90);
                eventWriter.write(91, dailyMetrics.field91);
                eventWriter.write(89, dailyMetrics.field89);
                eventWriter.write(96, dailyMetrics.field96);
                eventWriter.write(97, dailyMetrics.field97);
                eventWriter.write(95, dailyMetrics.field95);
                eventWriter.write(87, dailyMetrics.field87);
                eventWriter.write(88, dailyMetrics.field88);
                eventWriter.write(86, dailyMetrics.field86);
                eventWriter.write(93, dailyMetrics.field93);
                eventWriter.write(94, dailyMetrics.field94);
                eventWriter.write(92, dailyMetrics.field92);
                eventWriter.write(10, dailyMetrics.field10);
                eventWriter.write(64, dailyMetrics.field64);
                eventWriter.write(9, dailyMetrics.field9);
                eventWriter.write(18, dailyMetrics.field18);
                eventWriter.write(17, dailyMetrics.field17);
                eventWriter.write(19, dailyMetrics.field19);
                eventWriter.write(35, dailyMetrics.field35);
                eventWriter.write(36, dailyMetrics.field36);
                eventWriter.write(85, dailyMetrics.field85);
                eventWriter.write(68, dailyMetrics.field68);
                eventWriter.write(67, dailyMetrics.field67);
                eventWriter.write(65, dailyMetrics.field65);
                eventWriter.write(66, dailyMetrics.field66);
                eventWriter.write(24, dailyMetrics.field24);
                eventWriter.write(27, dailyMetrics.field27);
                eventWriter.write(26, dailyMetrics.field26);
                eventWriter.write(25, dailyMetrics.field25);
                eventWriter.write(109, dailyMetrics.field109);
                eventWriter.write(110, dailyMetrics.field110);
                eventWriter.write(113, dailyMetrics.field113);
                eventWriter.write(112, dailyMetrics.field112);
                eventWriter.write(111, dailyMetrics.field111);
                eventWriter.write(62, dailyMetrics.field62);
                eventWriter.write(43, dailyMetrics.field43);
                eventWriter.write(79, dailyMetrics.field79);
                eventWriter.write(16, dailyMetrics.field16);
                eventWriter.write(15, dailyMetrics.field15);
                eventWriter.write(14, dailyMetrics.field14);
                eventWriter.write(13, dailyMetrics.field13);
                eventWriter.write(116, dailyMetrics.field116);
                eventWriter.write(115, dailyMetrics.field115);
                eventWriter.write(114, dailyMetrics.field114);
                eventWriter.write(45, dailyMetrics.field45);
                eventWriter.write(46, dailyMetrics.field46);
                eventWriter.write(47, dailyMetrics.field47);
                eventWriter.write(78, dailyMetrics.field78);
                eventWriter.write(60, dailyMetrics.field60);
                eventWriter.write(61, dailyMetrics.field61);
                eventWriter.write(38, dailyMetrics.field38);
                eventWriter.write(82, dailyMetrics.field82);
                eventWriter.write(84, dailyMetrics.field84);
                eventWriter.write(83, dailyMetrics.field83);
                eventWriter.write(5, dailyMetrics.field5);
                eventWriter.write(63, dailyMetrics.field63);
                eventWriter.write(44, dailyMetrics.field44);
                eventWriter.write(81, dailyMetrics.field81);
                eventWriter.write(80, dailyMetrics.field80);
                eventWriter.write(6, dailyMetrics.field6);
                eventWriter.write(21, dailyMetrics.field21);
                eventWriter.write(20, dailyMetrics.field20);
                eventWriter.write(7, dailyMetrics.field7);
                eventWriter.write(4, dailyMetrics.field4);
                eventWriter.write(102, dailyMetrics.field102);
                eventWriter.write(100, dailyMetrics.field100);
                eventWriter.write(57, dailyMetrics.field57);
                eventWriter.write(58, dailyMetrics.field58);
                eventWriter.write(56, dailyMetrics.field56);
                eventWriter.write(104, dailyMetrics.field104);
                eventWriter.write(52, dailyMetrics.field52);
                eventWriter.write(50, dailyMetrics.field50);
                eventWriter.write(53, dailyMetrics.field53);
                eventWriter.write(59, dailyMetrics.field59);
                eventWriter.write(55, dailyMetrics.field55);
                eventWriter.write(51, dailyMetrics.field51);
                eventWriter.write(54, dailyMetrics.field54);
                eventWriter.write(8, dailyMetrics.field8);
                eventWriter.write(70, dailyMetrics.field70);
                eventWriter.write(69, dailyMetrics.field69);
                eventWriter.write(77, dailyMetrics.field77);
                eventWriter.write(2, dailyMetrics.field2);
                eventWriter.write(3, dailyMetrics.field3);
                eventWriter.write(31, dailyMetrics.field31);
                eventWriter.write(32, dailyMetrics.field32);
                eventWriter.write(23, dailyMetrics.field23);
                eventWriter.write(22, dailyMetrics.field22);
                return;
            case 1172:
                Event1172 event1172 = (Event1172) this;
                eventWriter.write(2, event1172.field2);
                eventWriter.write(3, event1172.field3);
                eventWriter.write(1, event1172.field1);
                eventWriter.write(4, event1172.field4);
                return;
            case 1174:
                Event1174 event1174 = (Event1174) this;
                eventWriter.write(6, event1174.field6);
                eventWriter.write(1, event1174.field1);
                eventWriter.write(4, event1174.field4);
                eventWriter.write(5, event1174.field5);
                eventWriter.write(2, event1174.field2);
                eventWriter.write(3, event1174.field3);
                return;
            case 1176:
                Event1176 event1176 = (Event1176) this;
                eventWriter.write(2, event1176.field2);
                eventWriter.write(5, event1176.field5);
                eventWriter.write(4, event1176.field4);
                eventWriter.write(3, event1176.field3);
                eventWriter.write(1, event1176.field1);
                return;
            case 1180:
                Event1180 event1180 = (Event1180) this;
                eventWriter.write(2, event1180.field2);
                eventWriter.write(1, event1180.field1);
                return;
            case 1250:
                Event1250 event1250 = (Event1250) this;
                eventWriter.write(2, event1250.field2);
                eventWriter.write(3, event1250.field3);
                eventWriter.write(1, event1250.field1);
                return;
            case 1294:
                Event1294 event1294 = (Event1294) this;
                eventWriter.write(1, event1294.field1);
                eventWriter.write(2, event1294.field2);
                return;
            case 1336:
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
                RegistrationComplete registrationComplete = (RegistrationComplete) this;
                // Named fields and field5/field6 share one id space from 1 to 6. field5 and field6
                // go out under their own numbers, like the other fieldN classes.
                eventWriter.write(4, registrationComplete.registrationAttemptSkipWithNoVertical);
                eventWriter.write(5, registrationComplete.field5);
                eventWriter.write(6, registrationComplete.field6);
                eventWriter.write(3, registrationComplete.registrationRetryFetchingBizProfile);
                eventWriter.write(1, registrationComplete.registrationT);
                eventWriter.write(2, registrationComplete.registrationTForFillBusinessInfoScreen);
                return;
            case 1368:
                Event1368 event1368 = (Event1368) this;
                eventWriter.write(5, event1368.field5);
                eventWriter.write(4, event1368.field4);
                eventWriter.write(6, event1368.field6);
                eventWriter.write(2, event1368.field2);
                eventWriter.write(1, event1368.field1);
                eventWriter.write(9, event1368.field9);
                eventWriter.write(7, event1368.field7);
                eventWriter.write(8, event1368.field8);
                eventWriter.write(3, event1368.field3);
                return;
            case 1376:
                BusinessMute businessMute = (BusinessMute) this;
                eventWriter.write(2, businessMute.muteT);
                eventWriter.write(1, businessMute.muteeId);
                return;
            case 1378:
                eventWriter.write(1, ((Event1378) this).field1);
                return;
            case 1422:
                WamLabelEvent wamLabelEvent = (WamLabelEvent) this;
                eventWriter.write(5, wamLabelEvent.itemsLabeledCount);
                eventWriter.write(4, wamLabelEvent.labelCount);
                eventWriter.write(2, wamLabelEvent.labelOperation);
                eventWriter.write(1, wamLabelEvent.labelTarget);
                eventWriter.write(3, wamLabelEvent.predefinedLabelNumber);
                return;
            case 1432:
                DeepLinkConversion deepLinkConversion = (DeepLinkConversion) this;
                eventWriter.write(2, deepLinkConversion.deepLinkConversionData);
                eventWriter.write(1, deepLinkConversion.deepLinkConversionSource);
                return;
            case 1466:
                Event1466 event1466 = (Event1466) this;
                eventWriter.write(2, event1466.field2);
                eventWriter.write(1, event1466.field1);
                eventWriter.write(5, event1466.field5);
                eventWriter.write(4, event1466.field4);
                eventWriter.write(3, event1466.field3);
                eventWriter.write(7, event1466.field7);
                eventWriter.write(6, event1466.field6);
                eventWriter.write(8, event1466.field8);
                return;
            case 1468:
                Event1468 event1468 = (Event1468) this;
                eventWriter.write(7, event1468.field7);
                eventWriter.write(5, event1468.field5);
                eventWriter.write(6, event1468.field6);
                eventWriter.write(1, event1468.field1);
                eventWriter.write(2, event1468.field2);
                eventWriter.write(3, event1468.field3);
                eventWriter.write(4, event1468.field4);
                eventWriter.write(9, event1468.field9);
                eventWriter.write(8, event1468.field8);
                return;
            case 1502:
                Event1502 event1502 = (Event1502) this;
                eventWriter.write(2, event1502.field2);
                eventWriter.write(5, event1502.field5);
                eventWriter.write(3, event1502.field3);
                eventWriter.write(1, event1502.field1);
                eventWriter.write(4, event1502.field4);
                eventWriter.write(6, event1502.field6);
                return;
            case 1512:
                Event1512 event1512 = (Event1512) this;
                // Ids 2 to 9; id 1 is not written for this event.
                eventWriter.write(7, event1512.field7);
                eventWriter.write(3, event1512.field3);
                eventWriter.write(2, event1512.field2);
                eventWriter.write(8, event1512.field8);
                eventWriter.write(6, event1512.field6);
                eventWriter.write(9, event1512.field9);
                eventWriter.write(5, event1512.field5);
                eventWriter.write(4, event1512.field4);
                return;
            case 1520:
                Event1520 event1520 = (Event1520) this;
                eventWriter.write(1, event1520.field1);
                eventWriter.write(3, event1520.field3);
                eventWriter.write(2, event1520.field2);
                return;
            case 1522:
                Event1522 event1522 = (Event1522) this;
                eventWriter.write(3, event1522.field3);
                eventWriter.write(1, event1522.field1);
                eventWriter.write(2, event1522.field2);
                return;
            case 1526:
                Event1526 event1526 = (Event1526) this;
                eventWriter.write(1, event1526.field1);
                eventWriter.write(2, event1526.field2);
                eventWriter.write(3, event1526.field3);
                return;
            case 1536:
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
                Event1544 event1544 = (Event1544) this;
                eventWriter.write(13, event1544.field13);
                eventWriter.write(5, event1544.field5);
                eventWriter.write(3, event1544.field3);
                eventWriter.write(4, event1544.field4);
                eventWriter.write(1, event1544.field1);
                eventWriter.write(2, event1544.field2);
                eventWriter.write(6, event1544.field6);
                eventWriter.write(8, event1544.field8);
                eventWriter.write(7, event1544.field7);
                eventWriter.write(11, event1544.field11);
                eventWriter.write(12, event1544.field12);
                eventWriter.write(10, event1544.field10);
                eventWriter.write(9, event1544.field9);
                return;
            case 1546:
                Event1546 event1546 = (Event1546) this;
                // Uses the same core order 5, 3, 4, 1, 2, 6, 8, 7 as the 1544, 1552 and 1572
                // cases. The ids beyond 8 are placed at the start or the end.
                eventWriter.write(9, event1546.field9);
                eventWriter.write(5, event1546.field5);
                eventWriter.write(3, event1546.field3);
                eventWriter.write(4, event1546.field4);
                eventWriter.write(1, event1546.field1);
                eventWriter.write(2, event1546.field2);
                eventWriter.write(6, event1546.field6);
                eventWriter.write(8, event1546.field8);
                eventWriter.write(7, event1546.field7);
                return;
            case 1552:
                Event1552 event1552 = (Event1552) this;
                eventWriter.write(5, event1552.field5);
                eventWriter.write(3, event1552.field3);
                eventWriter.write(4, event1552.field4);
                eventWriter.write(1, event1552.field1);
                eventWriter.write(2, event1552.field2);
                eventWriter.write(6, event1552.field6);
                eventWriter.write(8, event1552.field8);
                eventWriter.write(7, event1552.field7);
                eventWriter.write(9, event1552.field9);
                return;
            case 1572:
                Event1572 event1572 = (Event1572) this;
                eventWriter.write(10, event1572.field10);
                eventWriter.write(5, event1572.field5);
                eventWriter.write(3, event1572.field3);
                eventWriter.write(4, event1572.field4);
                eventWriter.write(1, event1572.field1);
                eventWriter.write(2, event1572.field2);
                eventWriter.write(6, event1572.field6);
                eventWriter.write(8, event1572.field8);
                eventWriter.write(7, event1572.field7);
                eventWriter.write(11, event1572.field11);
                eventWriter.write(9, event1572.field9);
                return;
            case 1578:
                Event1578 event1578 = (Event1578) this;
                eventWriter.write(2, event1578.field2);
                eventWriter.write(1, event1578.field1);
                return;
            case 1584:
                Event1584 event1584 = (Event1584) this;
                // Ids 1 to 16, each once.
                eventWriter.write(4, event1584.field4);
                eventWriter.write(5, event1584.field5);
                eventWriter.write(15, event1584.field15);
                eventWriter.write(12, event1584.field12);
                eventWriter.write(7, event1584.field7);
                eventWriter.write(2, event1584.field2);
                eventWriter.write(3, event1584.field3);
                eventWriter.write(10, event1584.field10);
                eventWriter.write(1, event1584.field1);
                eventWriter.write(14, event1584.field14);
                eventWriter.write(16, event1584.field16);
                eventWriter.write(11, event1584.field11);
                eventWriter.write(13, event1584.field13);
                eventWriter.write(9, event1584.field9);
                eventWriter.write(8, event1584.field8);
                eventWriter.write(6, event1584.field6);
                return;
            case 1588:
                Event1588 event1588 = (Event1588) this;
                // Ids 1 to 44, except 2.
                eventWriter.write(43, event1588.field43);
                eventWriter.write(34, event1588.field34);
                eventWriter.write(32, event1588.field32);
                eventWriter.write(33, event1588.field33);
                eventWriter.write(28, event1588.field28);
                eventWriter.write(31, event1588.field31);
                eventWriter.write(30, event1588.field30);
                eventWriter.write(29, event1588.field29);
                eventWriter.write(42, event1588.field42);
                eventWriter.write(4, event1588.field4);
                eventWriter.write(10, event1588.field10);
                eventWriter.write(41, event1588.field41);
                eventWriter.write(37, event1588.field37);
                eventWriter.write(38, event1588.field38);
                eventWriter.write(5, event1588.field5);
                eventWriter.write(36, event1588.field36);
                eventWriter.write(16, event1588.field16);
                eventWriter.write(13, event1588.field13);
                eventWriter.write(11, event1588.field11);
                eventWriter.write(40, event1588.field40);
                eventWriter.write(7, event1588.field7);
                eventWriter.write(1, event1588.field1);
                eventWriter.write(6, event1588.field6);
                eventWriter.write(12, event1588.field12);
                eventWriter.write(9, event1588.field9);
                eventWriter.write(3, event1588.field3);
                eventWriter.write(8, event1588.field8);
                eventWriter.write(15, event1588.field15);
                eventWriter.write(39, event1588.field39);
                eventWriter.write(44, event1588.field44);
                eventWriter.write(35, event1588.field35);
                eventWriter.write(14, event1588.field14);
                eventWriter.write(17, event1588.field17);
                eventWriter.write(20, event1588.field20);
                eventWriter.write(19, event1588.field19);
                eventWriter.write(18, event1588.field18);
                eventWriter.write(27, event1588.field27);
                eventWriter.write(22, event1588.field22);
                eventWriter.write(25, event1588.field25);
                eventWriter.write(24, event1588.field24);
                eventWriter.write(26, event1588.field26);
                eventWriter.write(23, event1588.field23);
                eventWriter.write(21, event1588.field21);
                return;
            case 1590:
                Event1590 event1590 = (Event1590) this;
                // Ids 1 to 35, except 2 and 33.
                eventWriter.write(31, event1590.field31);
                eventWriter.write(24, event1590.field24);
                eventWriter.write(22, event1590.field22);
                eventWriter.write(23, event1590.field23);
                eventWriter.write(20, event1590.field20);
                eventWriter.write(15, event1590.field15);
                eventWriter.write(18, event1590.field18);
                eventWriter.write(17, event1590.field17);
                eventWriter.write(19, event1590.field19);
                eventWriter.write(16, event1590.field16);
                eventWriter.write(14, event1590.field14);
                eventWriter.write(21, event1590.field21);
                eventWriter.write(30, event1590.field30);
                eventWriter.write(4, event1590.field4);
                eventWriter.write(10, event1590.field10);
                eventWriter.write(29, event1590.field29);
                eventWriter.write(27, event1590.field27);
                eventWriter.write(12, event1590.field12);
                eventWriter.write(5, event1590.field5);
                eventWriter.write(11, event1590.field11);
                eventWriter.write(35, event1590.field35);
                eventWriter.write(25, event1590.field25);
                eventWriter.write(13, event1590.field13);
                eventWriter.write(28, event1590.field28);
                eventWriter.write(26, event1590.field26);
                eventWriter.write(7, event1590.field7);
                eventWriter.write(1, event1590.field1);
                eventWriter.write(6, event1590.field6);
                eventWriter.write(9, event1590.field9);
                eventWriter.write(3, event1590.field3);
                eventWriter.write(8, event1590.field8);
                eventWriter.write(34, event1590.field34);
                eventWriter.write(32, event1590.field32);
                return;
            case 1600:
                Event1600 event1600 = (Event1600) this;
                eventWriter.write(1, event1600.field1);
                eventWriter.write(2, event1600.field2);
                return;
            case 1602:
                eventWriter.write(1, ((Event1602) this).field1);
                return;
            case 1604:
                AwayMessageSettings awayMessageSettings = (AwayMessageSettings) this;
                eventWriter.write(1, awayMessageSettings.awayMessageSettingsAction);
                eventWriter.write(3, awayMessageSettings.awayMessageSettingsAudience);
                eventWriter.write(4, awayMessageSettings.awayMessageSettingsAudienceCount);
                eventWriter.write(2, awayMessageSettings.awayMessageSettingsDefaultMessage);
                return;
            case 1612:
                Event1612 event1612 = (Event1612) this;
                eventWriter.write(1, event1612.field1);
                eventWriter.write(4, event1612.field4);
                eventWriter.write(5, event1612.field5);
                eventWriter.write(3, event1612.field3);
                eventWriter.write(2, event1612.field2);
                return;
            case 1616:
                ChatFilterEvent chatFilterEvent = (ChatFilterEvent) this;
                eventWriter.write(1, chatFilterEvent.actionType);
                eventWriter.write(2, chatFilterEvent.filterType);
                eventWriter.write(3, chatFilterEvent.sessionId);
                return;
            case 1620:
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
                Event1622 event1622 = (Event1622) this;
                eventWriter.write(5, event1622.field5);
                eventWriter.write(4, event1622.field4);
                eventWriter.write(3, event1622.field3);
                eventWriter.write(2, event1622.field2);
                eventWriter.write(10, event1622.field10);
                eventWriter.write(9, event1622.field9);
                eventWriter.write(6, event1622.field6);
                eventWriter.write(8, event1622.field8);
                eventWriter.write(7, event1622.field7);
                eventWriter.write(1, event1622.field1);
                return;
            case 1624:
                CallNsEvent callNsEvent = (CallNsEvent) this;
                eventWriter.write(3, callNsEvent.field3);
                eventWriter.write(2, callNsEvent.field2);
                eventWriter.write(1, callNsEvent.field1);
                eventWriter.write(4, callNsEvent.field4);
                return;
            case 1626:
                Event1626 event1626 = (Event1626) this;
                eventWriter.write(3, event1626.field3);
                eventWriter.write(2, event1626.field2);
                eventWriter.write(1, event1626.field1);
                eventWriter.write(4, event1626.field4);
                return;
            case 1628:
                Event1628 event1628 = (Event1628) this;
                eventWriter.write(5, event1628.field5);
                eventWriter.write(4, event1628.field4);
                eventWriter.write(3, event1628.field3);
                eventWriter.write(2, event1628.field2);
                eventWriter.write(1, event1628.field1);
                return;
            case 1630:
                CallZoomEvent callZoomEvent = (CallZoomEvent) this;
                // Ids 1 to 7, except 3.
                eventWriter.write(7, callZoomEvent.field7);
                eventWriter.write(6, callZoomEvent.field6);
                eventWriter.write(4, callZoomEvent.field4);
                eventWriter.write(2, callZoomEvent.field2);
                eventWriter.write(1, callZoomEvent.field1);
                eventWriter.write(5, callZoomEvent.field5);
                return;
            case 1638:
                Event1638 event1638 = (Event1638) this;
                eventWriter.write(11, event1638.field11);
                eventWriter.write(10, event1638.field10);
                eventWriter.write(1, event1638.field1);
                eventWriter.write(8, event1638.field8);
                eventWriter.write(7, event1638.field7);
                eventWriter.write(5, event1638.field5);
                eventWriter.write(2, event1638.field2);
                eventWriter.write(6, event1638.field6);
                eventWriter.write(4, event1638.field4);
                eventWriter.write(3, event1638.field3);
                eventWriter.write(9, event1638.field9);
                return;
            case 1644:
                ChatMessageCounts chatMessageCounts = (ChatMessageCounts) this;
                // Ids 2 to 8; id 1 is not written for this event.
                eventWriter.write(8, chatMessageCounts.chatMuted);
                eventWriter.write(2, chatMessageCounts.chatTypeInd);
                eventWriter.write(6, chatMessageCounts.isAContact);
                eventWriter.write(5, chatMessageCounts.isAGroup);
                eventWriter.write(4, chatMessageCounts.messagesReceived);
                eventWriter.write(3, chatMessageCounts.messagesSent);
                eventWriter.write(7, chatMessageCounts.startTime);
                return;
            case 1650:
                GifBatchLoad gifBatchLoad = (GifBatchLoad) this;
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
                Event1656 event1656 = (Event1656) this;
                eventWriter.write(5, event1656.field5);
                eventWriter.write(4, event1656.field4);
                eventWriter.write(3, event1656.field3);
                eventWriter.write(7, event1656.field7);
                eventWriter.write(6, event1656.field6);
                eventWriter.write(1, event1656.field1);
                eventWriter.write(2, event1656.field2);
                return;
            case 1658:
                Event1658 event1658 = (Event1658) this;
                // Ids 1 to 15, except 13.
                eventWriter.write(4, event1658.field4);
                eventWriter.write(15, event1658.field15);
                eventWriter.write(12, event1658.field12);
                eventWriter.write(14, event1658.field14);
                eventWriter.write(7, event1658.field7);
                eventWriter.write(5, event1658.field5);
                eventWriter.write(8, event1658.field8);
                eventWriter.write(9, event1658.field9);
                eventWriter.write(10, event1658.field10);
                eventWriter.write(3, event1658.field3);
                eventWriter.write(6, event1658.field6);
                eventWriter.write(2, event1658.field2);
                eventWriter.write(11, event1658.field11);
                eventWriter.write(1, event1658.field1);
                return;
            case 1676:
                Event1676 event1676 = (Event1676) this;
                eventWriter.write(3, event1676.field3);
                eventWriter.write(1, event1676.field1);
                eventWriter.write(4, event1676.field4);
                eventWriter.write(2, event1676.field2);
                return;
            case 1678:
                eventWriter.write(1, ((Event1678) this).field1);
                return;
            case 1684:
                CriticalEvent criticalEvent = (CriticalEvent) this;
                eventWriter.write(2, criticalEvent.context);
                eventWriter.write(3, criticalEvent.debug);
                eventWriter.write(1, criticalEvent.name);
                return;
            case 1688:
                Event1688 event1688 = (Event1688) this;
                eventWriter.write(3, event1688.field3);
                eventWriter.write(1, event1688.field1);
                eventWriter.write(2, event1688.field2);
                eventWriter.write(6, event1688.field6);
                eventWriter.write(4, event1688.field4);
                eventWriter.write(5, event1688.field5);
                return;
            case 1690:
                Event1690 event1690 = (Event1690) this;
                eventWriter.write(2, event1690.field2);
                eventWriter.write(1, event1690.field1);
                eventWriter.write(5, event1690.field5);
                eventWriter.write(3, event1690.field3);
                eventWriter.write(4, event1690.field4);
                return;
            case 1694:
                Event1694 event1694 = (Event1694) this;
                eventWriter.write(4, event1694.field4);
                eventWriter.write(3, event1694.field3);
                eventWriter.write(5, event1694.field5);
                eventWriter.write(1, event1694.field1);
                eventWriter.write(2, event1694.field2);
                return;
            case 1696:
                Event1696 event1696 = (Event1696) this;
                eventWriter.write(4, event1696.field4);
                eventWriter.write(3, event1696.field3);
                eventWriter.write(5, event1696.field5);
                eventWriter.write(1, event1696.field1);
                eventWriter.write(2, event1696.field2);
                eventWriter.write(6, event1696.field6);
                return;
            case 1698:
                CallIceEvent callIceEvent = (CallIceEvent) this;
                eventWriter.write(4, callIceEvent.field4);
                eventWriter.write(3, callIceEvent.field3);
                eventWriter.write(1, callIceEvent.field1);
                eventWriter.write(2, callIceEvent.field2);
                eventWriter.write(5, callIceEvent.field5);
                return;
            case 1722:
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
                ForwardSend forwardSend = (ForwardSend) this;
                // Ids 1 to 17, except 15, in alphabetical order of field name.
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
                eventWriter.write(1, ((Event1732) this).field1);
                return;
            case 1734:
                MessageMediaDownload messageMediaDownload = (MessageMediaDownload) this;
                eventWriter.write(4, messageMediaDownload.bytesTransferred);
                eventWriter.write(3, messageMediaDownload.mediaSize);
                eventWriter.write(1, messageMediaDownload.messageMediaType);
                eventWriter.write(2, messageMediaDownload.stickerIsFirstParty);
                return;
            case 1764:
                Event1764 event1764 = (Event1764) this;
                eventWriter.write(1, event1764.field1);
                eventWriter.write(2, event1764.field2);
                return;
            case 1766:
                Event1766 event1766 = (Event1766) this;
                // Ids 1 to 17, except 8 and 9.
                eventWriter.write(2, event1766.field2);
                eventWriter.write(1, event1766.field1);
                eventWriter.write(13, event1766.field13);
                eventWriter.write(14, event1766.field14);
                eventWriter.write(11, event1766.field11);
                eventWriter.write(10, event1766.field10);
                eventWriter.write(15, event1766.field15);
                eventWriter.write(12, event1766.field12);
                eventWriter.write(16, event1766.field16);
                eventWriter.write(7, event1766.field7);
                eventWriter.write(6, event1766.field6);
                eventWriter.write(4, event1766.field4);
                eventWriter.write(17, event1766.field17);
                eventWriter.write(3, event1766.field3);
                eventWriter.write(5, event1766.field5);
                return;
            case 1774:
                Event1774 event1774 = (Event1774) this;
                eventWriter.write(2, event1774.field2);
                eventWriter.write(1, event1774.field1);
                eventWriter.write(3, event1774.field3);
                return;
            case 1780:
                WebPayCompletedTransaction webPayCompletedTransaction = (WebPayCompletedTransaction) this;
                eventWriter.write(2, webPayCompletedTransaction.field2);
                eventWriter.write(4, webPayCompletedTransaction.field4);
                eventWriter.write(3, webPayCompletedTransaction.field3);
                eventWriter.write(5, webPayCompletedTransaction.field5);
                eventWriter.write(6, webPayCompletedTransaction.field6);
                eventWriter.write(1, webPayCompletedTransaction.field1);
                return;
            case 1788:
                Event1788 event1788 = (Event1788) this;
                // Ids 1, 2, 3 and 5 only.
                eventWriter.write(5, event1788.field5);
                eventWriter.write(3, event1788.field3);
                eventWriter.write(1, event1788.field1);
                eventWriter.write(2, event1788.field2);
                return;
            case 1790:
                Event1790 event1790 = (Event1790) this;
                // Ids 1, 2 and 4 only.
                eventWriter.write(1, event1790.field1);
                eventWriter.write(4, event1790.field4);
                eventWriter.write(2, event1790.field2);
                return;
            case 1840:
                Event1840 event1840 = (Event1840) this;
                eventWriter.write(3, event1840.field3);
                eventWriter.write(2, event1840.field2);
                eventWriter.write(1, event1840.field1);
                return;
            case 1854:
                Event1854 event1854 = (Event1854) this;
                return;
            case 1858:
                Event1858 event1858 = (Event1858) this;
                return;
            case 1860:
                eventWriter.write(1, ((Event1860) this).field1);
                return;
            case 1886:
                Event1886 event1886 = (Event1886) this;
                return;
            case 1888:
                eventWriter.write(1, ((Event1888) this).field1);
                return;
            case 1890:
                // This event writes id 2 only, with no id 1.
                eventWriter.write(2, ((Event1890) this).field2);
                return;
            case 1894:
                Event1894 event1894 = (Event1894) this;
                eventWriter.write(2, event1894.field2);
                eventWriter.write(1, event1894.field1);
                eventWriter.write(3, event1894.field3);
                return;
            case 1896:
                Event1896 event1896 = (Event1896) this;
                eventWriter.write(3, event1896.field3);
                eventWriter.write(2, event1896.field2);
                eventWriter.write(1, event1896.field1);
                return;
            case 1908:
                Event1908 event1908 = (Event1908) this;
                eventWriter.write(2, event1908.field2);
                eventWriter.write(1, event1908.field1);
                eventWriter.write(3, event1908.field3);
                return;
            case 1910:
                Event1910 event1910 = (Event1910) this;
                eventWriter.write(6, event1910.field6);
                eventWriter.write(5, event1910.field5);
                eventWriter.write(7, event1910.field7);
                eventWriter.write(8, event1910.field8);
                eventWriter.write(3, event1910.field3);
                eventWriter.write(2, event1910.field2);
                eventWriter.write(1, event1910.field1);
                eventWriter.write(4, event1910.field4);
                return;
            case 1912:
                Event1912 event1912 = (Event1912) this;
                eventWriter.write(5, event1912.field5);
                eventWriter.write(4, event1912.field4);
                eventWriter.write(9, event1912.field9);
                eventWriter.write(1, event1912.field1);
                eventWriter.write(2, event1912.field2);
                eventWriter.write(3, event1912.field3);
                eventWriter.write(6, event1912.field6);
                eventWriter.write(7, event1912.field7);
                eventWriter.write(8, event1912.field8);
                return;
            case 1914:
                Event1914 event1914 = (Event1914) this;
                eventWriter.write(3, event1914.field3);
                eventWriter.write(6, event1914.field6);
                eventWriter.write(5, event1914.field5);
                eventWriter.write(4, event1914.field4);
                eventWriter.write(1, event1914.field1);
                eventWriter.write(2, event1914.field2);
                return;
            case 1936:
                Event1936 event1936 = (Event1936) this;
                eventWriter.write(1, event1936.field1);
                eventWriter.write(2, event1936.field2);
                return;
            case 1938:
                eventWriter.write(1, ((WamViewStarredMessages) this).viewStarredMessagesEntryPoint);
                return;
            case 1942:
                eventWriter.write(1, ((Event1942) this).field1);
                return;
            case 1946:
                Event1946 event1946 = (Event1946) this;
                eventWriter.write(3, event1946.field3);
                eventWriter.write(2, event1946.field2);
                eventWriter.write(1, event1946.field1);
                return;
            case 1954:
                Event1954 event1954 = (Event1954) this;
                eventWriter.write(2, event1954.field2);
                eventWriter.write(3, event1954.field3);
                eventWriter.write(8, event1954.field8);
                eventWriter.write(9, event1954.field9);
                eventWriter.write(5, event1954.field5);
                eventWriter.write(1, event1954.field1);
                eventWriter.write(7, event1954.field7);
                eventWriter.write(6, event1954.field6);
                eventWriter.write(4, event1954.field4);
                return;
            default:
                // Reached for any code without a case, including every odd code, since all case
                // labels are even. Nothing is written for the event, no exception reaches the
                // caller, and the log line does not include the code.
                Log.e("Event/ unexpected code");
                return;
        }
    }
}
