/* Stand-in for the game's native library (engine and game code, not rebuilt): it only says it was loaded. */
#include <stdio.h>
int JNI_OnLoad(void *vm, void *reserved) { fputs("libtestcpp loaded\n", stderr); return 0x00010006; }
