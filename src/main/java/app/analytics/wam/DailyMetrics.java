package app.analytics.wam;

import app.fieldstats.WamEvent;
import app.util.LogUtil;

/**
 * One snapshot of device, settings, storage and database figures. Every field is boxed, so null
 * means "not collected", and toString leaves such fields out. Unlike the other event classes here,
 * this one is not final.
 */
public class DailyMetrics extends WamEvent {
    /**
     * Value will be true if accessibility Voiceover is enabled
     **/
    public Boolean accessibilityVoiceover;
    /**
     * The number of contacts in your local address book.
     **/
    public Long addressbookSize;
    /**
     * The number of local address book contacts registered with the service.
     **/
    public Long addressbookWhatsappSize;
    /**
     * The API level of the current Android OS of the device.
     **/
    public Long androidApiLevel;
    /**
     * True if the device has an SD card.
     **/
    public Boolean androidHasSdCard;
    /**
     * Whether the account is capable of using Google Drive.
     **/
    public Boolean androidIsJidGoogleDriveCapable;
    /**
     * Whether the account is eligible to use Google Drive.
     **/
    public Boolean androidIsJidGoogleDriveEligible;
    /**
     * Indicates if Sd Card is removable or not
     **/
    public Boolean androidIsSdCardRemovable;
    /**
     * Indicates if the device is considered to be a low RAM device
     **/
    public Boolean androidRamLow;
    /**
     * Indicates whether the device supports transcoding of videos
     **/
    public Integer androidVideoTranscodeSupported;
    /**
     * Hash of the app code.
     **/
    public String appCodeHash;
    /**
     * True if the user has forced a locale, different from the OS locale.
     **/
    public Boolean appUsingForcedLocale;
    /**
     * True if audio files are downloaded automatically over cellular data
     **/
    public Boolean autoDlAudioCellular;
    /**
     * True if audio files are downloaded automatically while roaming
     **/
    public Boolean autoDlAudioRoaming;
    /**
     * True if audio files are downloaded automatically over Wi-Fi
     **/
    public Boolean autoDlAudioWifi;
    /**
     * True if documents are downloaded automatically over cellular data
     **/
    public Boolean autoDlDocCellular;
    /**
     * True if documents are downloaded automatically while roaming
     **/
    public Boolean autoDlDocRoaming;
    /**
     * True if documents are downloaded automatically over Wi-Fi
     **/
    public Boolean autoDlDocWifi;
    /**
     * True if images are downloaded automatically over cellular data
     **/
    public Boolean autoDlImageCellular;
    /**
     * True if images are downloaded automatically while roaming
     **/
    public Boolean autoDlImageRoaming;
    /**
     * True if images are downloaded automatically over Wi-Fi
     **/
    public Boolean autoDlImageWifi;
    /**
     * True if video files are downloaded automatically over cellular data
     **/
    public Boolean autoDlVideoCellular;
    /**
     * True if video files are downloaded automatically while roaming
     **/
    public Boolean autoDlVideoRoaming;
    /**
     * True if video files are downloaded automatically over Wi-Fi
     **/
    public Boolean autoDlVideoWifi;
    /**
     * Network setting to backup data.
     **/
    public Integer backupNetworkSetting;
    /**
     * Status of the backup found at restore time.
     **/
    public Integer backupRestoreStatusOfBackupFoundAtRestoreTime;
    /**
     * Backup schedule.
     **/
    public Integer backupSchedule;
    /**
     * Count of the archived broadcast chats.
     **/
    public Long broadcastArchivedChatCount;
    /**
     * Count of the broadcast chats.
     **/
    public Long broadcastChatCount;
    /**
     * Size of the chat database.
     **/
    public Long chatDatabaseSize;
    /**
     * Number of classes.
     **/
    public Long classCount;
    /**
     * Class names.
     **/
    public String classNames;
    /**
     * Returns the Application Binary Interface of the current device
     **/
    public String cpuAbi;
    /**
     * Result of dumping and restoring the database after a re-index.
     **/
    public Boolean databaseDumpAndRestoreAfterReindexResult;
    /**
     * Result of the database integrity check.
     **/
    public Boolean databaseIntegrityCheckResult;
    /**
     * Whether restoring the database eventually succeeded.
     **/
    public Boolean databaseRestoreSucceededEventually;
    /**
     * Whether restoring the database succeeded on the first backup file.
     **/
    public Boolean databaseRestoreSucceededOnFirstBackupFile;
    /**
     * Number of messages in the database.
     **/
    public Long dbMessagesCnt;
    /**
     * Percent of messages that are indexed.
     **/
    public Double dbMessagesIndexedPct;
    /**
     * Number of messages starred.
     **/
    public Long dbMessagesStarredCnt;
    /**
     * Number of messages unindexed.
     **/
    public Long dbMessagesUnindexedCnt;
    /**
     * The available size in bytes across all external storage devices.
     **/
    public Long externalStorageAvailSize;
    /**
     * The total size in bytes across all external storage devices.
     **/
    public Long externalStorageTotalSize;
    /**
     * The number of favorited animated stickers
     **/
    public Long favoritedAnimatedStickerCount;
    /**
     * The number of favorited first party stickers
     **/
    public Long favoritedFirstPartyStickerCount;
    /**
     * The number of favorited stickers
     **/
    public Long favoritedTotalStickerCount;
    /**
     * The number of google accounts on the phone.
     **/
    public Long googleAccountCount;
    /**
     * Whether the device supports Google Play Services
     **/
    public Boolean googlePlayServicesAvailable;
    /**
     * The version of Google Play Services installed on the device.
     **/
    public Long googlePlayServicesVersion;
    /**
     * Count of the archived group chats.
     **/
    public Long groupArchivedChatCount;
    /**
     * Count of the group chats.
     **/
    public Long groupChatCount;
    /**
     * Count of the archived individual chats.
     **/
    public Long individualArchivedChatCount;
    /**
     * Count of the individual chats.
     **/
    public Long individualChatCount;
    /**
     * The number of installed animated sticker packs
     **/
    public Long installedAnimatedStickerPackCount;
    /**
     * The number of installed first party sticker packs
     **/
    public Long installedFirstPartyStickerPackCount;
    /**
     * The number of installed sticker packs
     **/
    public Long installedTotalStickerPackCount;
    /**
     * Indicates if the device is running Bluestacks
     **/
    public Boolean isBluestacks;
    /**
     * Indicates if the device is running Genymotion
     **/
    public Boolean isGenymotion;
    /**
     * Whether the create-group banner has been shown
     **/
    public Boolean isGroupCreateBannerShown;
    /**
     * Indicates if monkeyrunner is running
     **/
    public Boolean isMonkeyrunnerRunning;
    /**
     * Indicates if device is rooted
     **/
    public Boolean isRooted;
    /**
     * Indicates whether or not device is running a custom rom.
     **/
    public Boolean isUsingCustomRom;
    /**
     * True if the user is flagged as a Plus client user.
     **/
    public Boolean isWhatsappPlusUser;
    /**
     * The number of labels
     **/
    public Long labelsTableLabelCount;
    /**
     * The number of labeled contacts
     **/
    public Long labelsTableLabeledContactsCount;
    /**
     * Total message count that have a label
     **/
    public Long labelsTableLabeledMessagesCount;
    /**
     * The language and country that the user set in the language/locale
     * settings.
     **/
    public String languageCode;
    /**
     * A time stamp of the last successful backup.
     **/
    public Long lastBackupTimestamp;
    /**
     * Indicates if QEMU is present in libc.
     **/
    public Boolean libcQemuPresent;
    /**
     * Live location reporting time.
     **/
    public Long liveLocationReportingT;
    /**
     * Live location sharing time.
     **/
    public Long liveLocationSharingT;
    /**
     * The location code of the device.
     **/
    public String locationCode;
    /**
     * How many files are in the media folder.
     **/
    public Long mediaFolderFileCount;
    /**
     * The size of all the media files in bytes.
     **/
    public Long mediaFolderSize;
    /**
     * Whether the telephony network is in roaming state
     **/
    public Boolean networkIsRoaming;
    /**
     * The Android OS version build number for the device.
     **/
    public String osBuildNumber;
    /**
     * App package name.
     **/
    public String packageName;
    /**
     * Indicates whether or not payment feature is enabled.
     **/
    public Boolean paymentsIsEnabled;
    /**
     * Grant state of the coarse location permission.
     **/
    public Long permissionAccessCoarseLocation;
    /**
     * Grant state of the fine location permission.
     **/
    public Long permissionAccessFineLocation;
    /**
     * Grant state of the camera permission.
     **/
    public Long permissionCamera;
    /**
     * Whether the contacts permission is granted to the app.
     **/
    public Boolean permissionContacts;
    /**
     * Grant state of the get accounts permission.
     **/
    public Long permissionGetAccounts;
    /**
     * Grant state of the read contacts permission.
     **/
    public Long permissionReadContacts;
    /**
     * Grant state of the read external storage permission.
     **/
    public Long permissionReadExternalStorage;
    /**
     * Grant state of the receive SMS permission.
     **/
    public Long permissionReceiveSms;
    /**
     * Grant state of the record audio permission.
     **/
    public Long permissionRecordAudio;
    /**
     * Grant state of the write contacts permission.
     **/
    public Long permissionWriteContacts;
    /**
     * Grant state of the write external storage permission.
     **/
    public Long permissionWriteExternalStorage;
    /**
     * Indicates if the Read Receipts feature is enabled for sent messages.
     **/
    public Boolean receiptsEnabled;
    /**
     * Load time of the restore screen.
     **/
    public Long restoreScreenLoadTime;
    /**
     * Number of backup files seen at restore time.
     **/
    public Long restoreTimeBackupFilesCount;
    /**
     * Hash of the app signature.
     **/
    public String signatureHash;
    /**
     * The Mobile Country Code on the sim card.
     **/
    public Long simMcc;
    /**
     * The Mobile Network Code on the sim card.
     **/
    public Long simMnc;
    /**
     * The available size in bytes on the internal storage device.
     **/
    public Long storageAvailSize;
    /**
     * The total size in bytes on the internal storage device.
     **/
    public Long storageTotalSize;
    /**
     * How many video files are in the video folders.
     **/
    public Long videoFolderFileCount;
    /**
     * The size of all the video files in bytes.
     **/
    public Long videoFolderSize;

    /**
     * 1158 is handed to WamEvent together with DEFAULT_SAMPLING_RATE and false. Each event class
     * here passes a different first number, so a new class must not reuse one of them.
     */
    public DailyMetrics() {
        super(1158, DEFAULT_SAMPLING_RATE, false);
    }

    @Override
    public String toString() {
        // The log tag is "WamDaily", not the class name, so log searches have to use the tag.
        StringBuilder stringBuilder = LogUtil.newBuilder(256, "WamDaily {");
        // Fields are appended in declaration order, which is alphabetical by name. This first
        // label has no ", " prefix; every later label starts with one.
        if (this.accessibilityVoiceover != null) {
            stringBuilder.append("accessibilityVoiceover=");
            stringBuilder.append(this.accessibilityVoiceover);
        }
        if (this.addressbookSize != null) {
            stringBuilder.append(", addressbookSize=");
            stringBuilder.append(this.addressbookSize);
        }
        if (this.addressbookWhatsappSize != null) {
            stringBuilder.append(", addressbookWhatsappSize=");
            stringBuilder.append(this.addressbookWhatsappSize);
        }
        if (this.androidApiLevel != null) {
            stringBuilder.append(", androidApiLevel=");
            stringBuilder.append(this.androidApiLevel);
        }
        if (this.androidHasSdCard != null) {
            stringBuilder.append(", androidHasSdCard=");
            stringBuilder.append(this.androidHasSdCard);
        }
        if (this.androidIsJidGoogleDriveCapable != null) {
            stringBuilder.append(", androidIsJidGoogleDriveCapable=");
            stringBuilder.append(this.androidIsJidGoogleDriveCapable);
        }
        if (this.androidIsJidGoogleDriveEligible != null) {
            stringBuilder.append(", androidIsJidGoogleDriveEligible=");
            stringBuilder.append(this.androidIsJidGoogleDriveEligible);
        }
        if (this.androidIsSdCardRemovable != null) {
            stringBuilder.append(", androidIsSdCardRemovable=");
            stringBuilder.append(this.androidIsSdCardRemovable);
        }
        if (this.androidRamLow != null) {
            stringBuilder.append(", androidRamLow=");
            stringBuilder.append(this.androidRamLow);
        }
        // This field is an Integer despite its flag-like name, and it goes through
        // LogUtil.appendValue. backupRestoreStatusOfBackupFoundAtRestoreTime is handled the same
        // way.
        if (this.androidVideoTranscodeSupported != null) {
            stringBuilder.append(", androidVideoTranscodeSupported=");
            LogUtil.appendValue(this.androidVideoTranscodeSupported, stringBuilder);
        }
        if (this.appCodeHash != null) {
            stringBuilder.append(", appCodeHash=");
            stringBuilder.append(this.appCodeHash);
        }
        if (this.appUsingForcedLocale != null) {
            stringBuilder.append(", appUsingForcedLocale=");
            stringBuilder.append(this.appUsingForcedLocale);
        }
        if (this.autoDlAudioCellular != null) {
            stringBuilder.append(", autoDlAudioCellular=");
            stringBuilder.append(this.autoDlAudioCellular);
        }
        if (this.autoDlAudioRoaming != null) {
            stringBuilder.append(", autoDlAudioRoaming=");
            stringBuilder.append(this.autoDlAudioRoaming);
        }
        if (this.autoDlAudioWifi != null) {
            stringBuilder.append(", autoDlAudioWifi=");
            stringBuilder.append(this.autoDlAudioWifi);
        }
        if (this.autoDlDocCellular != null) {
            stringBuilder.append(", autoDlDocCellular=");
            stringBuilder.append(this.autoDlDocCellular);
        }
        if (this.autoDlDocRoaming != null) {
            stringBuilder.append(", autoDlDocRoaming=");
            stringBuilder.append(this.autoDlDocRoaming);
        }
        if (this.autoDlDocWifi != null) {
            stringBuilder.append(", autoDlDocWifi=");
            stringBuilder.append(this.autoDlDocWifi);
        }
        if (this.autoDlImageCellular != null) {
            stringBuilder.append(", autoDlImageCellular=");
            stringBuilder.append(this.autoDlImageCellular);
        }
        if (this.autoDlImageRoaming != null) {
            stringBuilder.append(", autoDlImageRoaming=");
            stringBuilder.append(this.autoDlImageRoaming);
        }
        if (this.autoDlImageWifi != null) {
            stringBuilder.append(", autoDlImageWifi=");
            stringBuilder.append(this.autoDlImageWifi);
        }
        if (this.autoDlVideoCellular != null) {
            stringBuilder.append(", autoDlVideoCellular=");
            stringBuilder.append(this.autoDlVideoCellular);
        }
        if (this.autoDlVideoRoaming != null) {
            stringBuilder.append(", autoDlVideoRoaming=");
            stringBuilder.append(this.autoDlVideoRoaming);
        }
        if (this.autoDlVideoWifi != null) {
            stringBuilder.append(", autoDlVideoWifi=");
            stringBuilder.append(this.autoDlVideoWifi);
        }
        // backupNetworkSetting and backupSchedule are Integers appended with toString(), so they
        // print as the bare decimal number rather than through LogUtil.appendValue.
        if (this.backupNetworkSetting != null) {
            stringBuilder.append(", backupNetworkSetting=");
            stringBuilder.append(this.backupNetworkSetting.toString());
        }
        if (this.backupRestoreStatusOfBackupFoundAtRestoreTime != null) {
            stringBuilder.append(", backupRestoreStatusOfBackupFoundAtRestoreTime=");
            LogUtil.appendValue(this.backupRestoreStatusOfBackupFoundAtRestoreTime, stringBuilder);
        }
        if (this.backupSchedule != null) {
            stringBuilder.append(", backupSchedule=");
            stringBuilder.append(this.backupSchedule.toString());
        }
        if (this.broadcastArchivedChatCount != null) {
            stringBuilder.append(", broadcastArchivedChatCount=");
            stringBuilder.append(this.broadcastArchivedChatCount);
        }
        if (this.broadcastChatCount != null) {
            stringBuilder.append(", broadcastChatCount=");
            stringBuilder.append(this.broadcastChatCount);
        }
        if (this.chatDatabaseSize != null) {
            stringBuilder.append(", chatDatabaseSize=");
            stringBuilder.append(this.chatDatabaseSize);
        }
        if (this.classCount != null) {
            stringBuilder.append(", classCount=");
            stringBuilder.append(this.classCount);
        }
        // Strings are appended as they are, with no quotes or escaping. A value that itself
        // contains ", " cannot be told apart from the separators in the output.
        if (this.classNames != null) {
            stringBuilder.append(", classNames=");
            stringBuilder.append(this.classNames);
        }
        if (this.cpuAbi != null) {
            stringBuilder.append(", cpuAbi=");
            stringBuilder.append(this.cpuAbi);
        }
        if (this.databaseDumpAndRestoreAfterReindexResult != null) {
            stringBuilder.append(", databaseDumpAndRestoreAfterReindexResult=");
            stringBuilder.append(this.databaseDumpAndRestoreAfterReindexResult);
        }
        if (this.databaseIntegrityCheckResult != null) {
            stringBuilder.append(", databaseIntegrityCheckResult=");
            stringBuilder.append(this.databaseIntegrityCheckResult);
        }
        if (this.databaseRestoreSucceededEventually != null) {
            stringBuilder.append(", databaseRestoreSucceededEventually=");
            stringBuilder.append(this.databaseRestoreSucceededEventually);
        }
        if (this.databaseRestoreSucceededOnFirstBackupFile != null) {
            stringBuilder.append(", databaseRestoreSucceededOnFirstBackupFile=");
            stringBuilder.append(this.databaseRestoreSucceededOnFirstBackupFile);
        }
        if (this.dbMessagesCnt != null) {
            stringBuilder.append(", dbMessagesCnt=");
            stringBuilder.append(this.dbMessagesCnt);
        }
        // Double values print in Java's Double form, so 87.5 prints as "87.5" and 100 prints as
        // "100.0".
        if (this.dbMessagesIndexedPct != null) {
            stringBuilder.append(", dbMessagesIndexedPct=");
            stringBuilder.append(this.dbMessagesIndexedPct);
        }
        if (this.dbMessagesStarredCnt != null) {
            stringBuilder.append(", dbMessagesStarredCnt=");
            stringBuilder.append(this.dbMessagesStarredCnt);
        }
        if (this.dbMessagesUnindexedCnt != null) {
            stringBuilder.append(", dbMessagesUnindexedCnt=");
            stringBuilder.append(this.dbMessagesUnindexedCnt);
        }
        if (this.externalStorageAvailSize != null) {
            stringBuilder.append(", externalStorageAvailSize=");
            stringBuilder.append(this.externalStorageAvailSize);
        }
        if (this.externalStorageTotalSize != null) {
            stringBuilder.append(", externalStorageTotalSize=");
            stringBuilder.append(this.externalStorageTotalSize);
        }
        if (this.favoritedAnimatedStickerCount != null) {
            stringBuilder.append(", favoritedAnimatedStickerCount=");
            stringBuilder.append(this.favoritedAnimatedStickerCount);
        }
        if (this.favoritedFirstPartyStickerCount != null) {
            stringBuilder.append(", favoritedFirstPartyStickerCount=");
            stringBuilder.append(this.favoritedFirstPartyStickerCount);
        }
        if (this.favoritedTotalStickerCount != null) {
            stringBuilder.append(", favoritedTotalStickerCount=");
            stringBuilder.append(this.favoritedTotalStickerCount);
        }
        if (this.googleAccountCount != null) {
            stringBuilder.append(", googleAccountCount=");
            stringBuilder.append(this.googleAccountCount);
        }
        if (this.googlePlayServicesAvailable != null) {
            stringBuilder.append(", googlePlayServicesAvailable=");
            stringBuilder.append(this.googlePlayServicesAvailable);
        }
        if (this.googlePlayServicesVersion != null) {
            stringBuilder.append(", googlePlayServicesVersion=");
            stringBuilder.append(this.googlePlayServicesVersion);
        }
        if (this.groupArchivedChatCount != null) {
            stringBuilder.append(", groupArchivedChatCount=");
            stringBuilder.append(this.groupArchivedChatCount);
        }
        if (this.groupChatCount != null) {
            stringBuilder.append(", groupChatCount=");
            stringBuilder.append(this.groupChatCount);
        }
        if (this.individualArchivedChatCount != null) {
            stringBuilder.append(", individualArchivedChatCount=");
            stringBuilder.append(this.individualArchivedChatCount);
        }
        if (this.individualChatCount != null) {
            stringBuilder.append(", individualChatCount=");
            stringBuilder.append(this.individualChatCount);
        }
        if (this.installedAnimatedStickerPackCount != null) {
            stringBuilder.append(", installedAnimatedStickerPackCount=");
            stringBuilder.append(this.installedAnimatedStickerPackCount);
        }
        if (this.installedFirstPartyStickerPackCount != null) {
            stringBuilder.append(", installedFirstPartyStickerPackCount=");
            stringBuilder.append(this.installedFirstPartyStickerPackCount);
        }
        if (this.installedTotalStickerPackCount != null) {
            stringBuilder.append(", installedTotalStickerPackCount=");
            stringBuilder.append(this.installedTotalStickerPackCount);
        }
        if (this.isBluestacks != null) {
            stringBuilder.append(", isBluestacks=");
            stringBuilder.append(this.isBluestacks);
        }
        if (this.isGenymotion != null) {
            stringBuilder.append(", isGenymotion=");
            stringBuilder.append(this.isGenymotion);
        }
        if (this.isGroupCreateBannerShown != null) {
            stringBuilder.append(", isGroupCreateBannerShown=");
            stringBuilder.append(this.isGroupCreateBannerShown);
        }
        if (this.isMonkeyrunnerRunning != null) {
            stringBuilder.append(", isMonkeyrunnerRunning=");
            stringBuilder.append(this.isMonkeyrunnerRunning);
        }
        if (this.isRooted != null) {
            stringBuilder.append(", isRooted=");
            stringBuilder.append(this.isRooted);
        }
        if (this.isUsingCustomRom != null) {
            stringBuilder.append(", isUsingCustomRom=");
            stringBuilder.append(this.isUsingCustomRom);
        }
        if (this.isWhatsappPlusUser != null) {
            stringBuilder.append(", isWhatsappPlusUser=");
            stringBuilder.append(this.isWhatsappPlusUser);
        }
        if (this.labelsTableLabelCount != null) {
            stringBuilder.append(", labelsTableLabelCount=");
            stringBuilder.append(this.labelsTableLabelCount);
        }
        if (this.labelsTableLabeledContactsCount != null) {
            stringBuilder.append(", labelsTableLabeledContactsCount=");
            stringBuilder.append(this.labelsTableLabeledContactsCount);
        }
        if (this.labelsTableLabeledMessagesCount != null) {
            stringBuilder.append(", labelsTableLabeledMessagesCount=");
            stringBuilder.append(this.labelsTableLabeledMessagesCount);
        }
        if (this.languageCode != null) {
            stringBuilder.append(", languageCode=");
            stringBuilder.append(this.languageCode);
        }
        if (this.lastBackupTimestamp != null) {
            stringBuilder.append(", lastBackupTimestamp=");
            stringBuilder.append(this.lastBackupTimestamp);
        }
        if (this.libcQemuPresent != null) {
            stringBuilder.append(", libcQemuPresent=");
            stringBuilder.append(this.libcQemuPresent);
        }
        if (this.liveLocationReportingT != null) {
            stringBuilder.append(", liveLocationReportingT=");
            stringBuilder.append(this.liveLocationReportingT);
        }
        if (this.liveLocationSharingT != null) {
            stringBuilder.append(", liveLocationSharingT=");
            stringBuilder.append(this.liveLocationSharingT);
        }
        if (this.locationCode != null) {
            stringBuilder.append(", locationCode=");
            stringBuilder.append(this.locationCode);
        }
        if (this.mediaFolderFileCount != null) {
            stringBuilder.append(", mediaFolderFileCount=");
            stringBuilder.append(this.mediaFolderFileCount);
        }
        if (this.mediaFolderSize != null) {
            stringBuilder.append(", mediaFolderSize=");
            stringBuilder.append(this.mediaFolderSize);
        }
        if (this.networkIsRoaming != null) {
            stringBuilder.append(", networkIsRoaming=");
            stringBuilder.append(this.networkIsRoaming);
        }
        if (this.osBuildNumber != null) {
            stringBuilder.append(", osBuildNumber=");
            stringBuilder.append(this.osBuildNumber);
        }
        if (this.packageName != null) {
            stringBuilder.append(", packageName=");
            stringBuilder.append(this.packageName);
        }
        if (this.paymentsIsEnabled != null) {
            stringBuilder.append(", paymentsIsEnabled=");
            stringBuilder.append(this.paymentsIsEnabled);
        }
        // Most permission fields are Long grant states. permissionContacts is the exception and is
        // a Boolean.
        if (this.permissionAccessCoarseLocation != null) {
            stringBuilder.append(", permissionAccessCoarseLocation=");
            stringBuilder.append(this.permissionAccessCoarseLocation);
        }
        if (this.permissionAccessFineLocation != null) {
            stringBuilder.append(", permissionAccessFineLocation=");
            stringBuilder.append(this.permissionAccessFineLocation);
        }
        if (this.permissionCamera != null) {
            stringBuilder.append(", permissionCamera=");
            stringBuilder.append(this.permissionCamera);
        }
        if (this.permissionContacts != null) {
            stringBuilder.append(", permissionContacts=");
            stringBuilder.append(this.permissionContacts);
        }
        if (this.permissionGetAccounts != null) {
            stringBuilder.append(", permissionGetAccounts=");
            stringBuilder.append(this.permissionGetAccounts);
        }
        if (this.permissionReadContacts != null) {
            stringBuilder.append(", permissionReadContacts=");
            stringBuilder.append(this.permissionReadContacts);
        }
        if (this.permissionReadExternalStorage != null) {
            stringBuilder.append(", permissionReadExternalStorage=");
            stringBuilder.append(this.permissionReadExternalStorage);
        }
        if (this.permissionReceiveSms != null) {
            stringBuilder.append(", permissionReceiveSms=");
            stringBuilder.append(this.permissionReceiveSms);
        }
        if (this.permissionRecordAudio != null) {
            stringBuilder.append(", permissionRecordAudio=");
            stringBuilder.append(this.permissionRecordAudio);
        }
        if (this.permissionWriteContacts != null) {
            stringBuilder.append(", permissionWriteContacts=");
            stringBuilder.append(this.permissionWriteContacts);
        }
        if (this.permissionWriteExternalStorage != null) {
            stringBuilder.append(", permissionWriteExternalStorage=");
            stringBuilder.append(this.permissionWriteExternalStorage);
        }
        if (this.receiptsEnabled != null) {
            stringBuilder.append(", receiptsEnabled=");
            stringBuilder.append(this.receiptsEnabled);
        }
        if (this.restoreScreenLoadTime != null) {
            stringBuilder.append(", restoreScreenLoadTime=");
            stringBuilder.append(this.restoreScreenLoadTime);
        }
        if (this.restoreTimeBackupFilesCount != null) {
            stringBuilder.append(", restoreTimeBackupFilesCount=");
            stringBuilder.append(this.restoreTimeBackupFilesCount);
        }
        if (this.signatureHash != null) {
            stringBuilder.append(", signatureHash=");
            stringBuilder.append(this.signatureHash);
        }
        // The MCC and MNC are Long values, so leading zeros are lost: an MNC of "05" prints as 5.
        if (this.simMcc != null) {
            stringBuilder.append(", simMcc=");
            stringBuilder.append(this.simMcc);
        }
        if (this.simMnc != null) {
            stringBuilder.append(", simMnc=");
            stringBuilder.append(this.simMnc);
        }
        if (this.storageAvailSize != null) {
            stringBuilder.append(", storageAvailSize=");
            stringBuilder.append(this.storageAvailSize);
        }
        if (this.storageTotalSize != null) {
            stringBuilder.append(", storageTotalSize=");
            stringBuilder.append(this.storageTotalSize);
        }
        if (this.videoFolderFileCount != null) {
            stringBuilder.append(", videoFolderFileCount=");
            stringBuilder.append(this.videoFolderFileCount);
        }
        if (this.videoFolderSize != null) {
            stringBuilder.append(", videoFolderSize=");
            stringBuilder.append(this.videoFolderSize);
        }
        // The closing brace is always appended, so an event with every field null prints "WamDaily
        // {}".
        stringBuilder.append("}");
        return stringBuilder.toString();
    }
}
