/*
 * Holds pending reduce types in a duplicate-free list; when removing one leaves the list empty,
 * reduceDone is set and every observer is notified. Adding never notifies.
 */
package app.reduce.impl;

import android.content.Context;
import android.os.Looper;

import app.lib.utils.PermissionHelper;
import app.registry.ServiceRegistry;
import app.reduce.ReduceTypeListener;
import app.reduce.ReduceTypeService;

import cm.lib.core.im.CMObserver;

import java.util.ArrayList;
import java.util.List;

public class ReduceTypeController extends CMObserver<ReduceTypeListener> implements ReduceTypeService {

    public Context appContext = ServiceRegistry.getAppContext();
    public List<String> reduceTypes = new ArrayList<>();
    public boolean reduceDone = false;

    public ReduceTypeController() {
        setupDefaults();
    }

    private void markReduceDoneIfEmpty() {
        if (reduceTypes.size() == 0) {
            reduceDone = true;
            notifyObservers(ReduceTypeListener::onReduceTypeFinished);
        }
    }

    private boolean isOnMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    private void setupDefaults() {
    }

    @Override
    public void enableSdkInit() {
        // Only sets the policy-accepted flag in PermissionHelper.
        PermissionHelper.setPolicyAccepted(true);
    }

    @Override
    public boolean isReduceDone() {
        return reduceDone;
    }

    @Override
    public void addReduceType(String type) {
        // Duplicates are skipped, so one removal clears a type however often it was added: add A
        // twice, remove A once, and the list is empty.
        if (!reduceTypes.contains(type)) {
            reduceTypes.add(type);
        }
    }

    @Override
    public void start() {

    }

    @Override
    public void removeReduceType(String type) {
        // Removing an absent type does nothing, so reduceDone stays false until a present type is
        // the last one removed.
        if (reduceTypes.contains(type)) {
            reduceTypes.remove(type);
            markReduceDoneIfEmpty();
        }
    }
}
