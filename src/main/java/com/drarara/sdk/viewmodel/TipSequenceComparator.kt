/*
 * Orders tip models in ascending sequenceNumber order. Any element that is not a
 * TemplateSecondTipModel causes a ClassCastException.
 */
package com.drarara.sdk.viewmodel

import com.drarara.sdk.data.model.TemplateSecondTipModel

class TipSequenceComparator<T> : Comparator<T> {
  override fun compare(model1: T, model2: T): Int = compareValues((model1 as TemplateSecondTipModel).sequenceNumber, (model2 as TemplateSecondTipModel).sequenceNumber)
}
