/*
 * Declares no members; only extends Component as a named subtype.
 */
package com.bravavik.android.extractor;

import com.bravavik.android.core.Component;

public interface ExtractorStage extends Component {
}
