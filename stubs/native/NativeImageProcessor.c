/*
 * Stand-in for the native library "NativeImageProcessor" that the photo filter library ships and
 * WACM_MainActivity loads by name. The stand-in filters of stubs/com/zomato/photofilters do their
 * pixel arithmetic in Java, so this library only has to load.
 */
int NativeImageProcessor_loaded(void) { return 1; }
