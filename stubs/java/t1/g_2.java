// Stand-in for Firebase Realtime Database's value event listener (t1.g_2), written for this project.
package t1;

public interface g_2 {
    void onDataChange(com.google.firebase.database.a_2 snapshot);

    void onCancelled(a_2 error);
}
