// Stand-in for the unserved old support library com.android.support:appcompat-v7: uCrop 2.2.0's UCropActivity extends this class, so it simply extends the AndroidX AppCompatActivity.
package android.support.v7.app;

public class AppCompatActivity extends androidx.appcompat.app.AppCompatActivity {
}
