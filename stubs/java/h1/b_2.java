// Stand-in for Google's User Messaging Platform (UMP) consent form (obfuscated h1.b_2), written for this project;
// a_2 hears the form's dismissal (formError null when it closed without error).
package h1;

public interface b_2 {
    interface a_2 {
        void onConsentFormDismissed(d_2 formError);
    }
}
