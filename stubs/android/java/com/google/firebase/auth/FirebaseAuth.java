// Stand-in for Firebase Auth: email/password accounts kept in memory for the life of the
// process; not the real SDK.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class FirebaseAuth {

    public interface AuthStateListener {
        void onAuthStateChanged(FirebaseAuth auth);
    }

    private static FirebaseAuth instance;
    /** Lower-case email -> {uid, password}. */
    private final Map<String, String[]> accounts = new HashMap<>();

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    public synchronized Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        // Any non-empty password is accepted here, while the real SDK rejects passwords shorter
        // than six characters.
        if (email == null || email.isEmpty() || password == null || password.isEmpty()) {
            throw new IllegalArgumentException("Given String is empty or null");
        }
        // A taken email fails with a plain Exception here; the real SDK fails with
        // FirebaseAuthUserCollisionException.
        if (accounts.containsKey(email.toLowerCase())) {
            return Tasks.forException(new Exception("The email address is already in use by another account."));
        }
        String uid = UUID.randomUUID().toString().replace("-", "").substring(0, 28);
        accounts.put(email.toLowerCase(), new String[]{uid, password});
        return Tasks.forResult(new AuthResult(new FirebaseUser(uid)));
    }

    public synchronized Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        if (email == null || email.isEmpty() || password == null || password.isEmpty()) {
            throw new IllegalArgumentException("Given String is empty or null");
        }
        String[] account = accounts.get(email.toLowerCase());
        if (account == null || !account[1].equals(password)) {
            return Tasks.forException(new Exception("The email or the password is wrong."));
        }
        return Tasks.forResult(new AuthResult(new FirebaseUser(account[0])));
    }
}
