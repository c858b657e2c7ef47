package com.galnonor.farmparadise;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * App-wide listeners: screens register here to hear about finished recharges.
 */
public class GlobalListener {
    private static final GlobalListener INSTANCE = new GlobalListener();
    private final List<OnRechargeListener> rechargeListeners = new CopyOnWriteArrayList<>();

    public interface OnRechargeListener {
        void onSuccess();
    }

    public static GlobalListener instance() {
        return INSTANCE;
    }

    public void addRechargeListener(OnRechargeListener listener) {
        if (!rechargeListeners.contains(listener)) {
            rechargeListeners.add(listener);
        }
    }

    public void removeRechargeListener(OnRechargeListener listener) {
        rechargeListeners.remove(listener);
    }

    /** A payment went through (the pay SDK's answer): wallet and VIP screens reload. */
    public void notifyRecharge() {
        for (OnRechargeListener l : rechargeListeners) l.onSuccess();
    }

    /**
     * The user left their hometown. No present screen listens for this.
     */
    public void notifyExitHometown() {
    }
}
