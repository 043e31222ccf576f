/*
 * Dashboard with a toolbar-driven navigation drawer and a tile that opens CareerGuidActivity. The
 * activity registers itself as the drawer's item listener, so every menu tap arrives in
 * onNavigationItemSelected.
 */
package seba.assam.shiksha

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.widget.LinearLayout

import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.drawerlayout.widget.DrawerLayout

import com.google.android.material.navigation.NavigationView

class DashBoardActivity : AppCompatActivity(), NavigationView.OnNavigationItemSelectedListener {
    var context: Context? = null
    var activity: Activity? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dash_board)
        this.context=this
        this.activity=this

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        val drawerLayout = findViewById<DrawerLayout>(R.id.drawer_layout)
        val navigationView = findViewById<NavigationView>(R.id.nav_view)
        // The toggle ties the toolbar's drawer icon to drawerLayout; the two string resources are
        // the accessibility descriptions for the open and close actions.
        val toggle = ActionBarDrawerToggle(
            this, drawerLayout, toolbar, R.string.navigation_drawer_open,
            R.string.navigation_drawer_close
        )
        drawerLayout.addDrawerListener(toggle)
        // Sets the icon to match whether the drawer is currently open; without it the icon can
        // show the wrong state until the drawer first moves.
        toggle.syncState()
        navigationView.setNavigationItemSelectedListener(this)
        findViewById<LinearLayout>(R.id.llCareerCounselling).setOnClickListener {
            val intent=Intent(context, CareerGuidActivity::class.java)
            startActivity(intent)
        }


    }

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        TODO("Not yet implemented")
    }
}
