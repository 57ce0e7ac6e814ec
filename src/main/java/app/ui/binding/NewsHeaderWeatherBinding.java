/*
 * Gives callers typed access to a news_header_weather layout: a LinearLayoutCompat root, an
 * unnumbered ivWeather with tvTemp and tvUnit, and five numbered slots, each with weekday, high,
 * low and icon views. Each inflate overload funnels into the three-argument one, which inflates
 * without attaching and passes the result to bind. bind looks up every required child in a fixed
 * order and stops at the first absent one, rethrowing with that id's resource name. Only when all
 * are present does it build the holder, so a binding returned by bind holds every view it names.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import app.util.ViewFinder;
import com.gallatra.android.novanews.R;

/** Binding for news_header_weather: the LinearLayoutCompat root and the views that its callers read. */
public final class NewsHeaderWeatherBinding implements ViewBinding {
  /**
   * The same object getRoot returns; it is public here, so callers may read either.
   */
  @NonNull
  public final LinearLayoutCompat rootView;

  @NonNull
  public final View divider;

  /**
   * Only the fifth slot's container is kept. bind requires containers one to four to exist but
   * discards them.
   */
  @NonNull
  public final LinearLayout itemViewWeather5;

  /**
   * Declared AppCompatImageView while the numbered icons are plain ImageView, so bind's cast
   * demands that narrower type for iv_weather only.
   */
  @NonNull
  public final AppCompatImageView ivWeather;

  @NonNull
  public final ImageView ivWeather1;

  @NonNull
  public final ImageView ivWeather2;

  @NonNull
  public final ImageView ivWeather3;

  @NonNull
  public final ImageView ivWeather4;

  @NonNull
  public final ImageView ivWeather5;

  /**
   * Each numbered group (tvHightTemp, tvLowTemp, tvWeekday, ivWeather) runs from 1 to 5, and field
   * n is bound from the id ending _n; for example, tvHightTemp3 comes from tv_hight_temp_3.
   */
  @NonNull
  public final TextView tvHightTemp1;

  @NonNull
  public final TextView tvHightTemp2;

  @NonNull
  public final TextView tvHightTemp3;

  @NonNull
  public final TextView tvHightTemp4;

  @NonNull
  public final TextView tvHightTemp5;

  @NonNull
  public final TextView tvLowTemp1;

  @NonNull
  public final TextView tvLowTemp2;

  @NonNull
  public final TextView tvLowTemp3;

  @NonNull
  public final TextView tvLowTemp4;

  @NonNull
  public final TextView tvLowTemp5;

  /**
   * tvTemp and tvUnit, like ivWeather, carry no number and are bound from ids without a suffix.
   */
  @NonNull
  public final TextView tvTemp;

  @NonNull
  public final TextView tvUnit;

  @NonNull
  public final TextView tvWeekday1;

  @NonNull
  public final TextView tvWeekday2;

  @NonNull
  public final TextView tvWeekday3;

  @NonNull
  public final TextView tvWeekday4;

  @NonNull
  public final TextView tvWeekday5;

  @NonNull
  public final View viewWeather;

  /**
   * Stores all 27 arguments by reference in the same-named fields without checking them; bind is
   * the path that ensures each one was found.
   */
  public NewsHeaderWeatherBinding(@NonNull LinearLayoutCompat rootView, @NonNull View divider, @NonNull LinearLayout itemViewWeather5, @NonNull AppCompatImageView ivWeather, @NonNull ImageView ivWeather1, @NonNull ImageView ivWeather2, @NonNull ImageView ivWeather3, @NonNull ImageView ivWeather4, @NonNull ImageView ivWeather5, @NonNull TextView tvHightTemp1, @NonNull TextView tvHightTemp2, @NonNull TextView tvHightTemp3, @NonNull TextView tvHightTemp4, @NonNull TextView tvHightTemp5, @NonNull TextView tvLowTemp1, @NonNull TextView tvLowTemp2, @NonNull TextView tvLowTemp3, @NonNull TextView tvLowTemp4, @NonNull TextView tvLowTemp5, @NonNull TextView tvTemp, @NonNull TextView tvUnit, @NonNull TextView tvWeekday1, @NonNull TextView tvWeekday2, @NonNull TextView tvWeekday3, @NonNull TextView tvWeekday4, @NonNull TextView tvWeekday5, @NonNull View viewWeather) {
    this.rootView = rootView;
    this.divider = divider;
    this.itemViewWeather5 = itemViewWeather5;
    this.ivWeather = ivWeather;
    this.ivWeather1 = ivWeather1;
    this.ivWeather2 = ivWeather2;
    this.ivWeather3 = ivWeather3;
    this.ivWeather4 = ivWeather4;
    this.ivWeather5 = ivWeather5;
    this.tvHightTemp1 = tvHightTemp1;
    this.tvHightTemp2 = tvHightTemp2;
    this.tvHightTemp3 = tvHightTemp3;
    this.tvHightTemp4 = tvHightTemp4;
    this.tvHightTemp5 = tvHightTemp5;
    this.tvLowTemp1 = tvLowTemp1;
    this.tvLowTemp2 = tvLowTemp2;
    this.tvLowTemp3 = tvLowTemp3;
    this.tvLowTemp4 = tvLowTemp4;
    this.tvLowTemp5 = tvLowTemp5;
    this.tvTemp = tvTemp;
    this.tvUnit = tvUnit;
    this.tvWeekday1 = tvWeekday1;
    this.tvWeekday2 = tvWeekday2;
    this.tvWeekday3 = tvWeekday3;
    this.tvWeekday4 = tvWeekday4;
    this.tvWeekday5 = tvWeekday5;
    this.viewWeather = viewWeather;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  /**
   * Uses no parent, so the inflated root takes no layout params from one and is never attached.
   * The caller must add it to a hierarchy itself.
   */
  @NonNull
  public static NewsHeaderWeatherBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewsHeaderWeatherBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
    // attachToParent defaults to false, so parent only informs layout params and the caller adds
    // the view when it chooses.
    return inflate(inflater, parent, false);
  }

  @NonNull
  public static NewsHeaderWeatherBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout's own root rather than parent, which bind
    // needs. A non-null parent still supplies layout params, and the addView below attaches only
    // when requested.
    View root = inflater.inflate(R.layout.news_header_weather, parent, false);
    if (attachToParent && parent != null) parent.addView(root);
    return bind(root);
  }

  /** Binds an inflated news_header_weather; a missing view fails here, naming its id. */
  @NonNull
  public static NewsHeaderWeatherBinding bind(@NonNull View rootView) {
    // id is reassigned before each lookup, so when the catch runs it holds the id whose lookup
    // failed. It starts at 0 but is set before anything in the try can throw.
    int id = 0;
    try {
      // These four lookups only test presence: a layout lacking any of item_view_weather_1 to _4
      // fails bind even though no field keeps those views.
      id = R.id.item_view_weather_1;
      if (ViewFinder.findChildViewById(id, rootView) == null) throw new NullPointerException();
      id = R.id.item_view_weather_2;
      if (ViewFinder.findChildViewById(id, rootView) == null) throw new NullPointerException();
      id = R.id.item_view_weather_3;
      if (ViewFinder.findChildViewById(id, rootView) == null) throw new NullPointerException();
      id = R.id.item_view_weather_4;
      if (ViewFinder.findChildViewById(id, rootView) == null) throw new NullPointerException();
      // The cast to View changes nothing; the null check is what enforces presence.
      id = R.id.divider;
      View divider = (View) ViewFinder.findChildViewById(id, rootView);
      if (divider == null) throw new NullPointerException();
      id = R.id.item_view_weather_5;
      LinearLayout itemViewWeather5 = (LinearLayout) ViewFinder.findChildViewById(id, rootView);
      if (itemViewWeather5 == null) throw new NullPointerException();
      // A child found with a type that fails this cast raises ClassCastException. The catch does
      // not intercept it, so it escapes without the id message.
      id = R.id.iv_weather;
      AppCompatImageView ivWeather = (AppCompatImageView) ViewFinder.findChildViewById(id, rootView);
      if (ivWeather == null) throw new NullPointerException();
      id = R.id.iv_weather_1;
      ImageView ivWeather1 = (ImageView) ViewFinder.findChildViewById(id, rootView);
      if (ivWeather1 == null) throw new NullPointerException();
      id = R.id.iv_weather_2;
      ImageView ivWeather2 = (ImageView) ViewFinder.findChildViewById(id, rootView);
      if (ivWeather2 == null) throw new NullPointerException();
      id = R.id.iv_weather_3;
      ImageView ivWeather3 = (ImageView) ViewFinder.findChildViewById(id, rootView);
      if (ivWeather3 == null) throw new NullPointerException();
      id = R.id.iv_weather_4;
      ImageView ivWeather4 = (ImageView) ViewFinder.findChildViewById(id, rootView);
      if (ivWeather4 == null) throw new NullPointerException();
      id = R.id.iv_weather_5;
      ImageView ivWeather5 = (ImageView) ViewFinder.findChildViewById(id, rootView);
      if (ivWeather5 == null) throw new NullPointerException();
      id = R.id.tv_hight_temp_1;
      TextView tvHightTemp1 = (TextView) ViewFinder.findChildViewById(id, rootView);
      if (tvHightTemp1 == null) throw new NullPointerException();
      id = R.id.tv_hight_temp_2;
      TextView tvHightTemp2 = (TextView) ViewFinder.findChildViewById(id, rootView);
      if (tvHightTemp2 == null) throw new NullPointerException();
      id = R.id.tv_hight_temp_3;
      TextView tvHightTemp3 = (TextView) ViewFinder.findChildViewById(id, rootView);
      if (tvHightTemp3 == null) throw new NullPointerException();
      id = R.id.tv_hight_temp_4;
      TextView tvHightTemp4 = (TextView) ViewFinder.findChildViewById(id, rootView);
      if (tvHightTemp4 == null) throw new NullPointerException();
      id = R.id.tv_hight_temp_5;
      TextView tvHightTemp5 = (TextView) ViewFinder.findChildViewById(id, rootView);
      if (tvHightTemp5 == null) throw new NullPointerException();
      id = R.id.tv_low_temp_1;
      TextView tvLowTemp1 = (TextView) ViewFinder.findChildViewById(id, rootView);
      if (tvLowTemp1 == null) throw new NullPointerException();
      id = R.id.tv_low_temp_2;
      TextView tvLowTemp2 = (TextView) ViewFinder.findChildViewById(id, rootView);
      if (tvLowTemp2 == null) throw new NullPointerException();
      id = R.id.tv_low_temp_3;
      TextView tvLowTemp3 = (TextView) ViewFinder.findChildViewById(id, rootView);
      if (tvLowTemp3 == null) throw new NullPointerException();
      id = R.id.tv_low_temp_4;
      TextView tvLowTemp4 = (TextView) ViewFinder.findChildViewById(id, rootView);
      if (tvLowTemp4 == null) throw new NullPointerException();
      id = R.id.tv_low_temp_5;
      TextView tvLowTemp5 = (TextView) ViewFinder.findChildViewById(id, rootView);
      if (tvLowTemp5 == null) throw new NullPointerException();
      id = R.id.tv_temp;
      TextView tvTemp = (TextView) ViewFinder.findChildViewById(id, rootView);
      if (tvTemp == null) throw new NullPointerException();
      id = R.id.tv_unit;
      TextView tvUnit = (TextView) ViewFinder.findChildViewById(id, rootView);
      if (tvUnit == null) throw new NullPointerException();
      id = R.id.tv_weekday_1;
      TextView tvWeekday1 = (TextView) ViewFinder.findChildViewById(id, rootView);
      if (tvWeekday1 == null) throw new NullPointerException();
      id = R.id.tv_weekday_2;
      TextView tvWeekday2 = (TextView) ViewFinder.findChildViewById(id, rootView);
      if (tvWeekday2 == null) throw new NullPointerException();
      id = R.id.tv_weekday_3;
      TextView tvWeekday3 = (TextView) ViewFinder.findChildViewById(id, rootView);
      if (tvWeekday3 == null) throw new NullPointerException();
      id = R.id.tv_weekday_4;
      TextView tvWeekday4 = (TextView) ViewFinder.findChildViewById(id, rootView);
      if (tvWeekday4 == null) throw new NullPointerException();
      id = R.id.tv_weekday_5;
      TextView tvWeekday5 = (TextView) ViewFinder.findChildViewById(id, rootView);
      if (tvWeekday5 == null) throw new NullPointerException();
      // Typed as plain View, so any view class carrying this id satisfies bind.
      id = R.id.view_weather;
      View viewWeather = (View) ViewFinder.findChildViewById(id, rootView);
      if (viewWeather == null) throw new NullPointerException();
      // Reached only after all 30 lookups succeed. The root itself must be a LinearLayoutCompat,
      // or this cast throws ClassCastException.
      return new NewsHeaderWeatherBinding((LinearLayoutCompat) rootView, divider, itemViewWeather5, ivWeather, ivWeather1, ivWeather2, ivWeather3, ivWeather4, ivWeather5, tvHightTemp1, tvHightTemp2, tvHightTemp3, tvHightTemp4, tvHightTemp5, tvLowTemp1, tvLowTemp2, tvLowTemp3, tvLowTemp4, tvLowTemp5, tvTemp, tvUnit, tvWeekday1, tvWeekday2, tvWeekday3, tvWeekday4, tvWeekday5, viewWeather);
    } catch (NullPointerException e) {
      // Lookups run in a fixed order and the first absent view wins: if both tv_temp and tv_unit
      // are missing, the message names only tv_temp. getResourceName renders the id as
      // package:type/entry, here ending in id/tv_temp.
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
  }
}
