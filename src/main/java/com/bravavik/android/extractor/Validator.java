/*
 * Declares no members; only extends GeneratedMessageLite.wiffbCk3B4 as a named subtype.
 */
package com.bravavik.android.extractor;

import kotlin.reflect.jvm.internal.impl.protobuf.GeneratedMessageLite;

public interface Validator extends GeneratedMessageLite.wiffbCk3B4 {
}
