package com.app.devsettings;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

/** Base of the app's view models: an AndroidViewModel that reaches the Application. */
public abstract class BaseViewModel extends AndroidViewModel {
    public BaseViewModel(Application application) {
        super(application);
    }
}
