// Stand-in for StarrySky's SongInfo (com.lzx.starrysky, not served): only the type is used here.
package com.lzx.starrysky

open class SongInfo
