/*
 * Holds typed references to every view of the home screen layout, so callers use fields instead of
 * repeated findViewById calls. Either inflate overload builds the view tree and hands its root to
 * bind. bind looks up each required id under that root, binds the three included sub-layouts
 * through their own bind methods, and passes everything to the private constructor. Every field is
 * final and set once, so an instance describes exactly one inflated tree and must be rebuilt
 * whenever the layout is inflated again. A missing id stops binding with an exception that names
 * it.
 */
package com.dordarex.castro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordarex.castro.R;

import org.imaginativeworld.whynotimagecarousel.ImageCarousel;

/**
 * Binds R.layout.fragment_home. The SwipeRefreshLayout root is also the swipeRefreshLayout field;
 * the three includes are kept as their own bindings.
 */
public final class FragmentHomeBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, whose return type is narrowed from the View of the
   * ViewBinding interface to SwipeRefreshLayout.
   */
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final RecyclerView astroListHome;

  @NonNull
  public final TextView btmCallWithCons;

  @NonNull
  public final TextView btmChatWithCons;

  @NonNull
  public final ImageCarousel carousel;

  @NonNull
  public final ChatTalkViewBinding chatAndTalkHome;

  @NonNull
  public final HomeCategoriesBinding homeCatMain;

  @NonNull
  public final RecyclerView lastConsultantListHome;

  @NonNull
  public final LinearLayout llOurast;

  @NonNull
  public final LinearLayout llPreConsultant;

  @NonNull
  public final LinearLayout llTestimonialMain;

  @NonNull
  public final LinearLayout llTopConsult;

  @NonNull
  public final SocialMediaRowBinding socialLinks;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final RecyclerView testimonialListHome;

  @NonNull
  public final RecyclerView topConsultantListHome;

  @NonNull
  public final TextView tvPreConsultViewall;

  @NonNull
  public final TextView tvTopConsultViewall;

  @NonNull
  public final TextView tvViewallAst;

  @NonNull
  public final TextView tvViewallTesti;

  private FragmentHomeBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull RecyclerView astroListHome, @NonNull TextView btmCallWithCons,
      @NonNull TextView btmChatWithCons, @NonNull ImageCarousel carousel,
      @NonNull ChatTalkViewBinding chatAndTalkHome, @NonNull HomeCategoriesBinding homeCatMain,
      @NonNull RecyclerView lastConsultantListHome, @NonNull LinearLayout llOurast,
      @NonNull LinearLayout llPreConsultant, @NonNull LinearLayout llTestimonialMain,
      @NonNull LinearLayout llTopConsult, @NonNull SocialMediaRowBinding socialLinks,
      @NonNull SwipeRefreshLayout swipeRefreshLayout, @NonNull RecyclerView testimonialListHome,
      @NonNull RecyclerView topConsultantListHome, @NonNull TextView tvPreConsultViewall,
      @NonNull TextView tvTopConsultViewall, @NonNull TextView tvViewallAst,
      @NonNull TextView tvViewallTesti) {
    // Only stores references and validates nothing; being private, it is reached solely from bind,
    // after every lookup has succeeded.
    this.rootView = rootView;
    this.astroListHome = astroListHome;
    this.btmCallWithCons = btmCallWithCons;
    this.btmChatWithCons = btmChatWithCons;
    this.carousel = carousel;
    this.chatAndTalkHome = chatAndTalkHome;
    this.homeCatMain = homeCatMain;
    this.lastConsultantListHome = lastConsultantListHome;
    this.llOurast = llOurast;
    this.llPreConsultant = llPreConsultant;
    this.llTestimonialMain = llTestimonialMain;
    this.llTopConsult = llTopConsult;
    this.socialLinks = socialLinks;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.testimonialListHome = testimonialListHome;
    this.topConsultantListHome = topConsultantListHome;
    this.tvPreConsultViewall = tvPreConsultViewall;
    this.tvTopConsultViewall = tvTopConsultViewall;
    this.tvViewallAst = tvViewallAst;
    this.tvViewallTesti = tvViewallTesti;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, LayoutInflater has no container to build LayoutParams from, so the root's
    // layout_ attributes are ignored until the root is placed in a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is passed on purpose: with attachToRoot true LayoutInflater returns the parent instead
    // of the inflated root, and bind would then search the wrong view. The parent still supplies
    // LayoutParams for the root.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    // Attaching is done by hand so that the root is what gets bound; a true flag with a null
    // parent throws NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // Set before each lookup, so after a break it still holds the id of the view that was not
    // found.
    int id;
    // Each failed lookup breaks out of this labeled block, skipping the return and landing on the
    // throw below. Lookups run in field-name order, so only the first missing view in that order
    // is reported.
    missingId: {
      id = R.id.astro_list_home;
      RecyclerView astroListHome = ViewBindings.findChildViewById(rootView, id);
      if (astroListHome == null) {
        break missingId;
      }

      id = R.id.btm_call_with_cons;
      TextView btmCallWithCons = ViewBindings.findChildViewById(rootView, id);
      if (btmCallWithCons == null) {
        break missingId;
      }

      id = R.id.btm_chat_with_cons;
      TextView btmChatWithCons = ViewBindings.findChildViewById(rootView, id);
      if (btmChatWithCons == null) {
        break missingId;
      }

      id = R.id.carousel;
      ImageCarousel carousel = ViewBindings.findChildViewById(rootView, id);
      if (carousel == null) {
        break missingId;
      }

      id = R.id.chat_and_talk_home;
      // Typed only as View because it is handed to its own binding class rather than stored
      // directly.
      View chatAndTalkHome = ViewBindings.findChildViewById(rootView, id);
      if (chatAndTalkHome == null) {
        break missingId;
      }
      ChatTalkViewBinding binding_chatAndTalkHome = ChatTalkViewBinding.bind(chatAndTalkHome);

      id = R.id.home_cat_main;
      View homeCatMain = ViewBindings.findChildViewById(rootView, id);
      if (homeCatMain == null) {
        break missingId;
      }
      // HomeCategoriesBinding.bind casts the included root to LinearLayout and requires
      // rv_home_cat under it, so a changed home_categories layout fails here with that class's own
      // exception.
      HomeCategoriesBinding binding_homeCatMain = HomeCategoriesBinding.bind(homeCatMain);

      id = R.id.last_consultant_list_home;
      RecyclerView lastConsultantListHome = ViewBindings.findChildViewById(rootView, id);
      if (lastConsultantListHome == null) {
        break missingId;
      }

      id = R.id.ll_ourast;
      LinearLayout llOurast = ViewBindings.findChildViewById(rootView, id);
      if (llOurast == null) {
        break missingId;
      }

      id = R.id.ll_pre_consultant;
      LinearLayout llPreConsultant = ViewBindings.findChildViewById(rootView, id);
      if (llPreConsultant == null) {
        break missingId;
      }

      id = R.id.ll_testimonial_main;
      LinearLayout llTestimonialMain = ViewBindings.findChildViewById(rootView, id);
      if (llTestimonialMain == null) {
        break missingId;
      }

      id = R.id.ll_top_consult;
      LinearLayout llTopConsult = ViewBindings.findChildViewById(rootView, id);
      if (llTopConsult == null) {
        break missingId;
      }

      id = R.id.social_links;
      View socialLinks = ViewBindings.findChildViewById(rootView, id);
      if (socialLinks == null) {
        break missingId;
      }
      SocialMediaRowBinding binding_socialLinks = SocialMediaRowBinding.bind(socialLinks);

      // No lookup is needed because the root is this view. If the layout root is any other type,
      // this cast throws ClassCastException instead of the missing-view exception.
      SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) rootView;

      id = R.id.testimonial_list_home;
      RecyclerView testimonialListHome = ViewBindings.findChildViewById(rootView, id);
      if (testimonialListHome == null) {
        break missingId;
      }

      id = R.id.top_consultant_list_home;
      RecyclerView topConsultantListHome = ViewBindings.findChildViewById(rootView, id);
      if (topConsultantListHome == null) {
        break missingId;
      }

      id = R.id.tv_pre_consult_viewall;
      TextView tvPreConsultViewall = ViewBindings.findChildViewById(rootView, id);
      if (tvPreConsultViewall == null) {
        break missingId;
      }

      id = R.id.tv_top_consult_viewall;
      TextView tvTopConsultViewall = ViewBindings.findChildViewById(rootView, id);
      if (tvTopConsultViewall == null) {
        break missingId;
      }

      id = R.id.tv_viewall_ast;
      TextView tvViewallAst = ViewBindings.findChildViewById(rootView, id);
      if (tvViewallAst == null) {
        break missingId;
      }

      id = R.id.tv_viewall_testi;
      TextView tvViewallTesti = ViewBindings.findChildViewById(rootView, id);
      if (tvViewallTesti == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the three sub-bindings are passed in place of
      // their raw included views.
      return new FragmentHomeBinding((SwipeRefreshLayout) rootView, astroListHome, btmCallWithCons,
          btmChatWithCons, carousel, binding_chatAndTalkHome, binding_homeCatMain,
          lastConsultantListHome, llOurast, llPreConsultant, llTestimonialMain, llTopConsult,
          binding_socialLinks, swipeRefreshLayout, testimonialListHome, topConsultantListHome,
          tvPreConsultViewall, tvTopConsultViewall, tvViewallAst, tvViewallTesti);
    }
    // getResourceName gives the package:type/entry form; for example, a missing carousel yields a
    // message ending in :id/carousel.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here, rather than returning null, keeps bind's @NonNull contract, so a broken
    // layout fails at bind time instead of through a null field later.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
