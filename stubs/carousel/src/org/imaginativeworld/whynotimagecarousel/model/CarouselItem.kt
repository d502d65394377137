// Stand-in for CarouselItem of the image carousel library org.imaginativeworld.whynotimagecarousel,
// which no registry reachable here serves. Only the member the app calls: the image URL constructor.
package org.imaginativeworld.whynotimagecarousel.model

class CarouselItem(val imageUrl: String?)
