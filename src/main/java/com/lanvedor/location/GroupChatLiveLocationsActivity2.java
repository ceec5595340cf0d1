package com.lanvedor.location;

/** The live locations screen opened where the Play services maps are installed. */
public class GroupChatLiveLocationsActivity2 extends GroupChatLiveLocationsActivity {
}
