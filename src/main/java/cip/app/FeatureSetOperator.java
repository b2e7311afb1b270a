/*
 * Keeps one Feature array and edits it. Each edit that changes the length builds a new array and
 * replaces the held reference, then returns this so that calls can be chained. A null array counts
 * as an empty set: adds can start from it, and lookups, translation and removeNull leave it
 * unchanged. Deletion finds its target with indexof. The two accessors return either the current
 * array or a typed copy of it.
 */
package cip.app;

/**
 * Helper operations on an array of features.
 */
public class FeatureSetOperator 
{
    //Member Variables
    Feature[] _featureSet;
    
    /**
     * The array reference is stored as given, not copied, so the caller and this object share it
     * until the first edit replaces it.
     */
    public FeatureSetOperator(Feature[] featureSet) 
    {
        _featureSet = featureSet;
    }
    
    /**
     * This method filters all the NULLS within the feature set array
     */
    public FeatureSetOperator removeNull()
    {
        if (_featureSet != null)
        {
            // The first pass counts the non-null elements so that the compacted array can be sized
            // exactly.
            int tempInt = 0;
            for (int i=0; i< _featureSet.length; i++)
            {
                if (_featureSet[i] != null)
                {
                    tempInt++;
                }
            }

            // When nothing is null, the original array is kept. For example, [a, null, b] counts 2
            // and becomes [a, b].
            if (tempInt < _featureSet.length)
            {
                Feature[] tempFeatureSet = new Feature[tempInt];
                tempInt = 0;

                for (int i=0; i < _featureSet.length && tempInt < tempFeatureSet.length; i++)
                {
                    if (_featureSet[i] != null)
                    {
                        tempFeatureSet[tempInt] = _featureSet[i];
                        tempInt++;
                    }
                }

                _featureSet = tempFeatureSet;
            }
        }
        return this;
    }
        
    
    /**
     * Adds the feature to end of the array set
     */
    public FeatureSetOperator addLast(Feature feature)
    {
        Feature[] tempFeatureSet;
        // A null set becomes a one-element array that holds the feature.
        if (_featureSet == null)
        {
            tempFeatureSet = new Feature[1];
        }
        else
        {
            tempFeatureSet = new Feature[_featureSet.length + 1];
            for (int i=0; i< _featureSet.length;i++)
            {
                tempFeatureSet[i] = _featureSet[i];
            }
        }
        
        tempFeatureSet[tempFeatureSet.length -1] = feature;
        _featureSet = tempFeatureSet;
        
        return this;
    }
    
    public FeatureSetOperator addFirst(Feature feature)
    {
        Feature[] tempFeatureSet;
        if (_featureSet == null)
        {
            tempFeatureSet = new Feature[1];
        }
        else
        {
            tempFeatureSet = new Feature[_featureSet.length + 1];
            // Each existing element moves one place to the right, which frees index 0 for the new
            // feature.
            for (int i=0; i< _featureSet.length;i++)
            {
                tempFeatureSet[i+1] = _featureSet[i];
            }
        }
        
        tempFeatureSet[0] = feature;
        _featureSet = tempFeatureSet;
        return this;
    }
    
    /**
     * Position is 1-based and must be from 1 to the current length. The feature goes before the
     * element now at that position, so on [a, b, c] position 2 gives [a, f, b, c]. Position
     * length+1 is rejected. A null set accepts only position 1. For an invalid position,
     * defaultLast true appends the feature, and false throws an Exception.
     */
    public FeatureSetOperator add(Feature feature, final int position, final boolean defaultLast) throws Exception
    {
        // Make sure that the requested (1-based) position is valid
        boolean validPosition = true;
        if (_featureSet == null)
        {
            if (position != 1)
            {
                validPosition = false;
            }
        }
        else
        {
            if ((position < 1) || (position > _featureSet.length))
            {
                validPosition = false;
            }
        }
        
        // If the current position is invalid then either add the feature at the last position, or
        // throw an exception
        if (validPosition == false)
        {
            if (defaultLast)
            {
                return addLast(feature);
            }
            else
            {
                // If the last flag was not set, indicate to the user that there was a failure
                throw new Exception("Failed to add feature-" + feature.getLabel() + " at postition " + position);     
            }
        }
         
        Feature[] tempFeatureSet;
        if (_featureSet == null)
        {
            tempFeatureSet = new Feature[1];
            tempFeatureSet[0] = feature;
        }
        else
        {
            tempFeatureSet = new Feature[_featureSet.length + 1];
            tempFeatureSet[position-1] = feature;
            
            // Slots before the insertion point copy the same index. Slots after it read from i-1
            // because the inserted feature pushes them one place right.
            for (int i=0; i<tempFeatureSet.length; i++)
            {
                if (i == position-1)
                {
                    tempFeatureSet[i] = feature;
                }
                else if(i < position-1)
                {
                    tempFeatureSet[i] = _featureSet[i];
                }
                else
                {
                    tempFeatureSet[i] = _featureSet[i-1];
                }
            }
        }
        
        _featureSet = tempFeatureSet;
        return this;
    }
    
    /**
     * Returns the index of the first element that equals the feature under the element's own
     * equals method. Returns -1 if there is no match or the set is null.
     */
    public int indexof(final Feature feature)
    {
        int indexHit = -1;
        for (int i=0; _featureSet != null && i<_featureSet.length; i++)
        {
            if (_featureSet[i].equals(feature))
            {
                indexHit = i;
                break;
            }
        }
        
        return indexHit;
    }
    
    public FeatureSetOperator delete(final Feature feature)
    {
        // Only the first match is removed, so later duplicates stay in the array.
        int indexHit = indexof(feature);
        if (indexHit == -1)
        {
            return this;
        }
        else
        {
            Feature[] tempFeatureSet = new Feature[_featureSet.length -1];
            for (int i=0; i<tempFeatureSet.length; i++)
            {
                // Indices at or after the hit read from i+1, which skips the removed element. For
                // example, deleting b from [a, b, c] gives [a, c].
                tempFeatureSet[i] = (i<indexHit) ? _featureSet[i] : _featureSet[i+1];
            }
            
            _featureSet = tempFeatureSet;
            return this;
        }
    }
    
    public FeatureSetOperator translate(ITranslator translator)
    {
        if (_featureSet != null)
        {
            // Each element, nulls included, is passed to the translator in order. The array itself
            // is not replaced.
            for (int i=0; i<_featureSet.length; i++)
            {
                translator.translate(_featureSet[i]);
            }
        }

        return this;
    }
    
    //Accessors
    public Feature[] getFeatureSet()
    {
        return _featureSet;
    }
    
    public ApplicationFeature[] getApplicationFeatureSet()
    {
        if (_featureSet == null)
        {
            return null;
        }
        // The copy has the same length, and null entries stay at their positions. If any non-null
        // element is not an ApplicationFeature, the whole result is null.
        ApplicationFeature[] featureSet = new ApplicationFeature[_featureSet.length];
        
        for (int i=0; i<_featureSet.length; i++)
        {
            if (_featureSet[i] == null)
            {
                featureSet[i] = null;
            }
            else if (_featureSet[i] instanceof ApplicationFeature)
            {
                featureSet[i] =(ApplicationFeature)_featureSet[i];
            }
            else
            {
                return null;
            }
        }
        return featureSet;
    }
}
