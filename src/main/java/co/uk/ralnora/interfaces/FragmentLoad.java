/*
 * Declares the callbacks a host implements so that fragments can report that they have loaded,
 * handing over the fragment itself and, for the block-images and selection fragments, a position
 * (the selection fragment also passes a tutorial flag), plus a separate notice when the
 * block-images fragment is destroyed.
 */
package co.uk.ralnora.interfaces;

import co.uk.ralnora.fragments.BlockImagesFragment;
import co.uk.ralnora.fragments.ChangePasscodeFragment;
import co.uk.ralnora.fragments.SelectionFragment;
import co.uk.ralnora.fragments.ShareFragment;
import co.uk.ralnora.fragments.TermsAndConditionsFragment;
import co.uk.ralnora.fragments.ViewTutorialFragment;

public interface FragmentLoad 
{
	
	void onBlockImagesFragmentLoad(BlockImagesFragment block_images_fragment,int position);
	void onViewTutorialFragmentLoad(ViewTutorialFragment viewtutorial_fragment);
	void onShareFragmentLoad(ShareFragment share_fragment);
	void onChangePasscodeFragmentLoad(ChangePasscodeFragment changepasscode_fragment);
	void onTermsAndConditionsFragmentLoad(
			TermsAndConditionsFragment termsandconditions_fragment);
	void onShowSelectionFragmentLoad(SelectionFragment selection_fragment,int position,boolean bIsTutorial);
	void onBlockImagesFragmentDestroyed();

}
