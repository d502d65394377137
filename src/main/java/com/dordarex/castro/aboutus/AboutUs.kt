/*
 * Shows a static About Us screen. Three fixed HTML strings are rendered into three TextViews, and
 * the email, phone and web TextViews each pass the user to another app through an implicit intent.
 * The toolbar serves as the action bar, and its navigation icon acts like Back.
 */
package com.dordarex.castro.aboutus

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

import com.dordarex.castro.R

class AboutUs : AppCompatActivity() {

    val html = "<p>C-Astro bring to you advisory consultation for queries about every field of life weather it is Legal, Finance, Career, Vastu of your home or office and what star says about your life.</p><br><p>We are having specialist for every problems of you with whom you can consult with.</p><br><p>We offer platform for people to talk with registered professional,experts,Advisors,Astrologer,Consultants. You need experts to speak with when required and without any effort,C-Astro is an app of Astrologer/Consultants from various fields.</p>"
    /**
     * From API 24, fromHtml turns each li element into its own bulleted paragraph.
     */
    val htmlPoints = "<ul><li>We are having specialist for every problem of you with whom you can consult with.</li><br><li>To take care of your legal matters our Authorized Legal Proficient team is ready to counsel you and save your precious time.</li><br><li>Our Finance Experts are here to nurture your thoughts and clear your doubts about Government taxes & Returns, yearly financial planning, commercial loans, investments etc.</li><br><li>Career Councillor are here in our panel to cultivate your ideas regarding your Professional Growth and shape your career.</li><br><li>Our Face and Palm reading Experts, Vaastu Guru & Astrologers bring a complete solution for all of your queries about your Life.</li></ul>"
    val htmlCenterEnd = "<p>When you want some information instantly just talk to our esteemed panel of Astrologer/Consultants they are just a click away.</p>"
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.about_us_activity)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        // Set up the toolbar.
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = "About Us"
        supportActionBar?.setDisplayShowHomeEnabled(true)
        // Sends a tap on the up arrow down the normal Back path, which finishes this screen unless
        // Back is handled elsewhere.
        toolbar.setNavigationOnClickListener { onBackPressed() }
        val about_us_main = findViewById<TextView>(R.id.about_us_main)
        val about_us_points = findViewById<TextView>(R.id.about_us_points)
        val about_us_end = findViewById<TextView>(R.id.about_us_end)
        val tv_mail = findViewById<TextView>(R.id.tv_mail)
        tv_mail.setOnClickListener {
            // ACTION_SENDTO with a mailto URI offers only email apps, with the address already
            // filled in as the recipient.
            startActivity(Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:contact@mail.example")))

        }
        val tv_mobile = findViewById<TextView>(R.id.tv_mobile)
        tv_mobile.setOnClickListener {
            // ACTION_VIEW on a tel URI opens the dialer with the number filled in but does not
            // place the call, so no call permission is needed.
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("tel:+00-0000000000")))

        }
        val tv_web = findViewById<TextView>(R.id.tv_web)
        tv_web.setOnClickListener {
            // Opens the site in whichever app handles https links, usually a browser.
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://www.app.example")))

        }
        // The fromHtml overload that takes flags exists only from API 24, so older devices use the
        // one-argument form. FROM_HTML_MODE_LEGACY is 0, so OR-ing it in leaves compact mode,
        // where block elements are separated by single line breaks.
        about_us_main.text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(html, Html.FROM_HTML_MODE_COMPACT or Html.FROM_HTML_MODE_LEGACY)
        } else {
            Html.fromHtml(html)
        }
        about_us_points.text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(htmlPoints, Html.FROM_HTML_MODE_COMPACT or Html.FROM_HTML_MODE_LEGACY)
        } else {
            Html.fromHtml(htmlPoints)
        }
        about_us_end.text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(htmlCenterEnd, Html.FROM_HTML_MODE_COMPACT or Html.FROM_HTML_MODE_LEGACY)
        } else {
            Html.fromHtml(htmlCenterEnd)
        }
    }
}
