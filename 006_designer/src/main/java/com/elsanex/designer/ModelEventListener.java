/*
 * Callback for model events, receiving the EditorPanel that raised the event.
 */
package com.elsanex.designer;

public interface ModelEventListener {

    void onEvent(EditorPanel source);

}
