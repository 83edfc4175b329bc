// Stand-in for Firebase Realtime Database's error type (t1.a_2), written for this project.
package t1;

public class a_2 {
    private final String m_message;

    public a_2(String message) {
        m_message = message;
    }

    @Override
    public String toString() {
        return "DatabaseError: " + m_message;
    }
}
