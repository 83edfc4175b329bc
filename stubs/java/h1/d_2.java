// Stand-in for Google's User Messaging Platform (UMP) form error (obfuscated h1.d_2), written for this project.
package h1;

public final class d_2 {
    private final String m_message;

    public d_2(String message) {
        m_message = message;
    }

    @Override
    public String toString() {
        return m_message;
    }
}
