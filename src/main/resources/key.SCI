í3,&mUDW\[ZTTSRIPONYDMJIHÐó¸ÇCBAlvz|hCdZàç'Å«¥ª0m¯ôUø)¨Qü%¤]ð! YôœeÈ˜aÌ”m¬MÍsó
	NCK@­@a‚