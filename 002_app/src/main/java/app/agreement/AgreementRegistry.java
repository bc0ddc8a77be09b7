/*
 * Static registry holding the application object and the listeners notified when the agreement is
 * accepted.
 */
package app.agreement;

import android.app.Application;

import java.util.ArrayList;
import java.util.List;

public class AgreementRegistry {

    public static List<AgreementView.AgreementListener> listeners = new ArrayList<>();

    public static Application application;
}
