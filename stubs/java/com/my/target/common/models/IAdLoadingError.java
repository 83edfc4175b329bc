// Stand-in for the myTarget SDK's IAdLoadingError, written for this project: why a load brought no ad.
package com.my.target.common.models;

public interface IAdLoadingError {
    String getMessage();
}
