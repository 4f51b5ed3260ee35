// Stand-in for the host library's com.solnorix.utils.EventNotifier (also event.EventObserver there): only its listener type is used.
package com.solnorix.utils;

public class EventNotifier {
    public interface Listener {
        void onEvent(Object data);
    }
}
