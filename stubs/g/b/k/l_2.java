// Stand-in for androidx.appcompat.app.AppCompatActivity under its R8 name.
package g.b.k;

import androidx.appcompat.app.AppCompatActivity;

public class l_2 extends AppCompatActivity {
}
