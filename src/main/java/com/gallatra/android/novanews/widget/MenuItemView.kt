/*
 * Builds one settings-menu row. It inflates the row layout into itself, checks that each required
 * child view exists, wraps them in a MenuItemBinding, and then sets the title, icon, underline,
 * right text and trailing control from XML attributes. After construction, the setters and the
 * switch property change the same binding views, so they can override what the XML chose. The
 * binding is assigned only after every lookup succeeds, and a layout missing any looked-up ID
 * makes the constructor throw.
 */
package com.gallatra.android.novanews.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.Barrier
import androidx.constraintlayout.widget.ConstraintLayout
import android.widget.LinearLayout
import app.resources.LayoutIds
import app.resources.ResourceIds
import com.gallatra.android.novanews.R.styleable as StyleableIds
import app.ui.binding.MenuItemBinding
import app.util.ViewFinder

class MenuItemView constructor(
  context: Context,
  attributeSet: AttributeSet?
) : ConstraintLayout(context,attributeSet,0){

  val binding: MenuItemBinding

  /**
   * Exposes the row's SwitchCompat so callers can read or change its checked state. The switch is
   * shown only when menu_mode is 1.
   */
  val switch:SwitchCompat
    get() {
      return binding.switchCompat
    }

  init {
    // Inflates with attachToRoot false and then adds the root by hand, so the layout's root view
    // becomes this ConstraintLayout's single child and is the view the binding later casts.
    val root = LayoutInflater.from(context).inflate(LayoutIds.item_settings_menu, this, false)
    addView(root)
    // Each lookup below is nested inside the previous one's success branch. The first ID not found
    // throws a NullPointerException naming that resource, and later lookups never run.
    val badge = ViewFinder.findChildViewById(ResourceIds.badge, root)
    if (badge == null) {
      throw NullPointerException("Missing required view with ID: "+root.resources.getResourceName(ResourceIds.badge))
    } else {
      val barrier = ViewFinder.findChildViewById(ResourceIds.barrier, root) as Barrier?
      if (barrier == null) {
        throw NullPointerException("Missing required view with ID: "+root.resources.getResourceName(ResourceIds.barrier))
      } else {
        val dotMore = ViewFinder.findChildViewById(ResourceIds.dot_more, root) as LinearLayout?
        if (dotMore == null) {
          throw NullPointerException("Missing required view with ID: "+root.resources.getResourceName(ResourceIds.dot_more))
        } else {
          val menuIcon = ViewFinder.findChildViewById(ResourceIds.menu_icon, root) as AppCompatImageView?
          if (menuIcon == null) {
            throw NullPointerException("Missing required view with ID: "+root.resources.getResourceName(ResourceIds.menu_icon))
          } else {
            val menuTitle = ViewFinder.findChildViewById(ResourceIds.menu_title, root) as TextView?
            if (menuTitle == null) {
              throw NullPointerException("Missing required view with ID: "+root.resources.getResourceName(ResourceIds.menu_title))
            } else {
              val right = ViewFinder.findChildViewById(ResourceIds.right, root) as AppCompatImageView?
              if (right == null) {
                throw NullPointerException("Missing required view with ID: "+root.resources.getResourceName(ResourceIds.right))
              } else {
                val rightText = ViewFinder.findChildViewById(ResourceIds.right_text, root) as TextView?
                if (rightText == null) {
                  throw NullPointerException("Missing required view with ID: "+root.resources.getResourceName(ResourceIds.right_text))
                } else {
                  val switchCompat = ViewFinder.findChildViewById(ResourceIds.switch_compat, root) as SwitchCompat?
                  if (switchCompat == null) {
                    throw NullPointerException("Missing required view with ID: "+root.resources.getResourceName(ResourceIds.switch_compat))
                  } else {
                    val underLine = ViewFinder.findChildViewById(ResourceIds.under_line, root)
                    if (underLine == null) {
                      throw NullPointerException("Missing required view with ID: "+root.resources.getResourceName(ResourceIds.under_line))
                    } else {
                      // The root is cast to ConstraintLayout, so the inflated layout's top element
                      // must be one or the cast throws ClassCastException.
                      this.binding= MenuItemBinding(
                          root as ConstraintLayout,
                          badge,
                          menuIcon,
                          menuTitle,
                          right,
                          rightText,
                          switchCompat,
                          underLine
                      )

                      // Reads the MenuItemView styleable from the XML attributes. The try/finally
                      // recycles the TypedArray even if a setter below throws.
                      val typedArray =
                          context.obtainStyledAttributes(attributeSet, StyleableIds.MenuItemView)
                      try {
                        // A missing menu_name gives null, which leaves the title empty.
                        val menuName = typedArray.getString(StyleableIds.MenuItemView_menu_name)
                        binding.menuTitle.text = menuName
                        val menuIconResId =
                            typedArray.getResourceId(StyleableIds.MenuItemView_menu_icon, 0)
                        if (menuIconResId != 0) {
                          binding.menuIcon.setImageResource(menuIconResId)
                          binding.menuIcon.visibility = View.VISIBLE
                        } else {
                          binding.menuIcon.visibility = View.GONE
                        }
                        val menuUnderLine =
                            typedArray.getBoolean(StyleableIds.MenuItemView_menu_under_line, true)
                        if (!menuUnderLine) {
                          binding.underLine.visibility = View.GONE
                        } else {
                          binding.underLine.visibility = View.VISIBLE
                        }
                        // The right text is hidden unless requested. setRightText also makes it
                        // visible whenever it gets non-null text.
                        val menuRightShow =
                            typedArray.getBoolean(
                                StyleableIds.MenuItemView_menu_right_text_show,
                                false
                            )
                        if (menuRightShow) {
                          binding.rightText.visibility = View.VISIBLE
                        } else {
                          binding.rightText.visibility = View.GONE
                        }
                        // 0 shows the arrow on the right, 1 shows the switch instead
                        val menuMode = typedArray.getInt(StyleableIds.MenuItemView_menu_mode, 0)
                        // Values other than 0 and 1 match neither branch and leave the arrow and
                        // switch with the visibility set in the inflated layout.
                        if (menuMode == 0) {
                          binding.right.visibility = View.VISIBLE
                          binding.switchCompat.visibility = View.GONE
                        }
                        if (menuMode == 1) {
                          binding.right.visibility = View.GONE
                          binding.switchCompat.visibility = View.VISIBLE
                        }
                      } finally {
                        typedArray.recycle()
                      }
                    }
                  }
                }
              }
            }
          }
        }
      }
    }
  }

  /**
   * Takes the inverse of menu_under_line: true hides the underline and false shows it.
   */
  fun setUnderLineHidden(underLineHidden:Boolean){
    if(underLineHidden){
      binding.underLine.visibility= View.GONE
    }else{
      binding.underLine.visibility=View.VISIBLE
    }
  }

  /**
   * The badge has no XML attribute, so its starting visibility comes from the layout and only this
   * method changes it.
   */
  fun setBadgeVisible(visible:Boolean){
    if(visible){
      binding.badge.visibility= View.VISIBLE
    }else{
      binding.badge.visibility=View.GONE
    }
  }


  /**
   * Null is ignored and keeps the current title, unlike the XML path, where a missing name clears
   * it.
   */
  fun setMenuText(content:String?){
    if(content==null){
      return
    }else{
      binding.menuTitle.text=content
    }
  }

  /**
   * Non-null text forces the right text visible even if menu_right_text_show was false. Null
   * changes neither the text nor the visibility, and no method here hides the text again.
   */
  fun setRightText(content:String?){
    if(content==null){
      return
    }else{
      binding.rightText.visibility=View.VISIBLE
      binding.rightText.text=content
    }
  }



}
