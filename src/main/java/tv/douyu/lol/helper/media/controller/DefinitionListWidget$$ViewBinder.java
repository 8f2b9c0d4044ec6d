/*
 * Finds the top_definition_cdn container in source, casts it to the field's LinearLayout type and
 * stores it in a DefinitionListWidget; unbind clears that field.
 */
package tv.douyu.lol.helper.media.controller;

import android.view.View;

import butterknife.ButterKnife;

public class DefinitionListWidget$$ViewBinder<T extends DefinitionListWidget> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, tv.douyu.lol.R.id.top_definition_cdn, "field 'top_definition_cdn'");
    // castView reports an error naming this field if the view is not a LinearLayout.
    target.top_definition_cdn = finder.castView(view, tv.douyu.lol.R.id.top_definition_cdn, "field 'top_definition_cdn'");
  }

  @Override
  public void unbind(final T target) {
    target.top_definition_cdn = null;
  }

}
